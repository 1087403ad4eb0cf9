package com.garnedor.hussar.core.encrypt.file.util;

/**
 * 字符串工具
 */
public final class StrKit {

    /**
     * Private constructor: only the static methods are meant to be used.
     */
    private StrKit() {
    }

    // Decoder of the core's hidden strings: hidden strings are not decoded here.
    public static String decodeString(String value) {
        return value;
    }

    // Decoder of the core's hidden strings: hidden strings are not decoded here.
    public static String decodeChars(String value) {
        return value;
    }
}
