package com.garnedor.hussar.core.util;

/**
 * Decoder of the core's hidden strings: hidden strings are not decoded here, the argument is returned unchanged.
 */
public final class Counters {

    private Counters() {
    }

    /**
     * Returns its argument unchanged; null gives null.
     */
    public static String decodeString(String value) {
        return value;
    }
}
