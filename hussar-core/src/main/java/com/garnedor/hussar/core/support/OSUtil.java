package com.garnedor.hussar.core.support;

/**
 * Decoder of the core's hidden strings: hidden strings are not decoded here, the argument is returned unchanged.
 */
public final class OSUtil {

    private OSUtil() {
    }

    /**
     * Each method returns its argument unchanged, so null passes through as null.
     */
    public static String decodeString(String value) {
        return value;
    }

    public static String sanitizePattern(String value) {
        return value;
    }

    public static String assert__2(String value) {
        return value;
    }
}
