package com.garnedor.hussar.core.util;

/**
 * Decoder of the core's hidden strings: hidden strings are not decoded here, the argument is returned unchanged.
 */
public final class StringBuilderWriter {

    private StringBuilderWriter() {
    }

    public static String byte_(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }
}
