package com.garnedor.hussar.core.util;

/**
 * Decoder of the core's hidden strings: hidden strings are not decoded here, the argument is returned unchanged.
 */
public final class RenderUtil {

    private RenderUtil() {
    }

    /**
     * Null in gives null out. None of these methods throws.
     */
    public static String decodeString(String value) {
        return value;
    }

    public static String decodeText(String value) {
        return value;
    }

    public static String decryptString(String value) {
        return value;
    }
}
