package com.garnedor.hussar.core.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

class StreamCopierCharCopy extends StreamCopier.CloseOperation<StreamCopier> {
    final Writer writer;

    final StreamCopier copier;

    final Reader reader;

    @Override
    public StreamCopier run() throws IOException {
        char[] buffer = new char[this.copier.bufferSize];
        int length;
        while ((length = this.reader.read(buffer)) != -1) {
            this.writer.write(buffer, 0, length);
            this.copier.bytesCopied += length;
            this.copier.listener.onUpload(this.copier.bytesCopied, -1L);
        }
        return this.copier;
    }

    StreamCopierCharCopy(StreamCopier copier, Closeable closeable, boolean closeAfter, Reader reader, Writer writer) {
        super(closeable, closeAfter);
        this.copier = copier;
        this.reader = reader;
        this.writer = writer;
    }
}
