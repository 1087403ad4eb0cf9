package com.garnedor.hussar.core.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

class StreamCopierCharCopy extends StreamCopier.CloseOperation<StreamCopier> {
    final Writer val$writer;

    final StreamCopier val$copier;

    final Reader val$reader;

    @Override
    public StreamCopier run() throws IOException {
        char[] buffer = new char[this.val$copier.bufferSize];
        int length;
        while ((length = this.val$reader.read(buffer)) != -1) {
            this.val$writer.write(buffer, 0, length);
            this.val$copier.bytesCopied += length;
            this.val$copier.listener.onUpload(this.val$copier.bytesCopied, -1L);
        }
        return this.val$copier;
    }

    StreamCopierCharCopy(StreamCopier copier, Closeable closeable, boolean closeAfter, Reader reader, Writer writer) {
        super(closeable, closeAfter);
        this.val$copier = copier;
        this.val$reader = reader;
        this.val$writer = writer;
    }
}
