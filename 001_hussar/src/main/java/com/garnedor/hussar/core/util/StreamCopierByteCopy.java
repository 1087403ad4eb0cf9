package com.garnedor.hussar.core.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class StreamCopierByteCopy extends StreamCopier.CloseOperation<StreamCopier> {
    final StreamCopier val$copier;

    final OutputStream val$output;

    final InputStream val$input;

    @Override
    public StreamCopier run() throws IOException {
        byte[] buffer = new byte[this.val$copier.bufferSize];
        int length;
        while ((length = this.val$input.read(buffer)) != -1) {
            this.val$output.write(buffer, 0, length);
            this.val$copier.bytesCopied += length;
            this.val$copier.listener.onUpload(this.val$copier.bytesCopied, this.val$copier.totalSize);
        }
        return this.val$copier;
    }

    StreamCopierByteCopy(StreamCopier copier, Closeable closeable, boolean closeAfter, InputStream input, OutputStream output) {
        super(closeable, closeAfter);
        this.val$copier = copier;
        this.val$input = input;
        this.val$output = output;
    }
}
