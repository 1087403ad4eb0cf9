package com.garnedor.hussar.core.util;

import java.io.PrintStream;

import org.apache.commons.lang3.StringUtils;

/**
 * 打印启动 banner
 */
public final class AsciiArtUtils {

    /**
     * Only static helpers; the private constructor stops instantiation.
     */
    private AsciiArtUtils() {
    }

    /**
     * 打印标题（字符画）及其下的文本
     */
    public static void printAsciiArt(PrintStream out, String title, String text) {
        // A null or empty title is skipped, so only the text line is printed.
        if (StringUtils.isNotEmpty(title)) {
            out.println(title);
        }
        out.println(text);
        // Flushing makes the banner appear at once, even on a buffered stream.
        out.flush();
    }
}
