package com.garnedor.hussar.core.util;

/**
 * Decoder of the core's hidden strings: hidden strings are not decoded here, the argument is returned unchanged.
 */
public final class ResKit {

    private ResKit() {
    }

    /**
     * Null in gives null out. None of these methods throws.
     */
    public static String decodeText(String value) {
        return value;
    }

    public static String decodeValue(String value) {
        return value;
    }

    /**
     * The trailing underscore is needed because extends is a Java keyword.
     */
    public static String extends_(String value) {
        return value;
    }
}
