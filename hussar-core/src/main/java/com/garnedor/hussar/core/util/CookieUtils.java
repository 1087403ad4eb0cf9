package com.garnedor.hussar.core.util;

/**
 * Decoder of the core's hidden strings: hidden strings are not decoded here, the argument is returned unchanged.
 */
public final class CookieUtils {

    private CookieUtils() {
    }

    /**
     * Returns its argument unchanged; null gives null.
     */
    public static String decodeValue(String value) {
        return value;
    }

    /**
     * The same identity mapping as decodeValue.
     */
    public static String throw_(String value) {
        return value;
    }
}
