/*
 * Drains a BufferedReader into an Appendable as a copy step for StreamCopier, using one CharBuffer
 * sized by the copier's bufferSize, and returns the copier for chaining; closing is handled by the
 * CloseOperation base.
 */
package com.garnedor.hussar.core.util;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.nio.CharBuffer;

class StreamCopierBufferAppend extends StreamCopier.CloseOperation<StreamCopier> {
    final StreamCopier copier;

    final BufferedReader reader;

    final Appendable appendable;

    @Override
    public StreamCopier run() throws IOException {
        CharBuffer charBuffer = CharBuffer.allocate(this.copier.bufferSize);
        int length;
        while ((length = this.reader.read(charBuffer)) != -1) {
            // read advances the buffer position, so rewinding lets append see characters 0 to
            // length; the second rewind readies the buffer for the next read.
            charBuffer.rewind();
            this.appendable.append(charBuffer, 0, length);
            charBuffer.rewind();
        }
        return this.copier;
    }

    StreamCopierBufferAppend(StreamCopier copier, Closeable closeable, boolean closeAfter, BufferedReader reader, Appendable appendable) {
        super(closeable, closeAfter);
        this.copier = copier;
        this.reader = reader;
        this.appendable = appendable;
    }
}
