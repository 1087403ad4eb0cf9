package com.garnedor.hussar.core.util;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;

/**
 * 字符流读写工具
 */
public final class Streams {

    private Streams() {
    }

    /**
     * 读出全部内容并关闭
     *
     * @throws UncheckedIOException 读取失败
     */
    public static String readAndClose(Reader reader) {
        try (Reader in = reader) {
            return IOUtils.toString(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * 写入内容并关闭
     */
    public static void writeAndClose(Writer writer, String content) throws IOException {
        try (Writer out = writer) {
            out.write(content);
        }
    }
}
