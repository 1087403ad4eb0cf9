package com.garnedor.hussar.core.util;

/**
 * Decoder of the core's hidden strings: hidden strings are not decoded here, the argument is returned unchanged.
 */
public final class ClassUtil {

    private ClassUtil() {
    }

    /**
     * Identity mapping: returns the same reference it is given, null included.
     */
    public static String decodeString(String value) {
        return value;
    }
}
