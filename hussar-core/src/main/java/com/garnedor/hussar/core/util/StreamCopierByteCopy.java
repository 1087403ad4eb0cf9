/*
 * Moves bytes from an InputStream to an OutputStream in chunks of the copier's bufferSize, as a
 * copy step for StreamCopier. After every chunk it adds to the copier's shared bytesCopied counter
 * and notifies the copier's listener, then it returns the copier.
 */
package com.garnedor.hussar.core.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class StreamCopierByteCopy extends StreamCopier.CloseOperation<StreamCopier> {
    final StreamCopier copier;

    final OutputStream output;

    final InputStream input;

    @Override
    public StreamCopier run() throws IOException {
        byte[] buffer = new byte[this.copier.bufferSize];
        int length;
        while ((length = this.input.read(buffer)) != -1) {
            this.output.write(buffer, 0, length);
            // The total is cumulative on the copier, so with a 4096-byte buffer onUpload sees
            // 4096, then 8192, each against totalSize.
            this.copier.bytesCopied += length;
            this.copier.listener.onUpload(this.copier.bytesCopied, this.copier.totalSize);
        }
        return this.copier;
    }

    StreamCopierByteCopy(StreamCopier copier, Closeable closeable, boolean closeAfter, InputStream input, OutputStream output) {
        super(closeable, closeAfter);
        this.copier = copier;
        this.input = input;
        this.output = output;
    }
}
