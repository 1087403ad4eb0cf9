package com.garnedor.hussar.core.util;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.nio.CharBuffer;

class StreamCopierBufferAppend extends StreamCopier.CloseOperation<StreamCopier> {
    final StreamCopier val$copier;

    final BufferedReader val$reader;

    final Appendable val$appendable;

    @Override
    public StreamCopier run() throws IOException {
        CharBuffer charBuffer = CharBuffer.allocate(this.val$copier.bufferSize);
        int length;
        while ((length = this.val$reader.read(charBuffer)) != -1) {
            charBuffer.rewind();
            this.val$appendable.append(charBuffer, 0, length);
            charBuffer.rewind();
        }
        return this.val$copier;
    }

    StreamCopierBufferAppend(StreamCopier copier, Closeable closeable, boolean closeAfter, BufferedReader reader, Appendable appendable) {
        super(closeable, closeAfter);
        this.val$copier = copier;
        this.val$reader = reader;
        this.val$appendable = appendable;
    }
}
