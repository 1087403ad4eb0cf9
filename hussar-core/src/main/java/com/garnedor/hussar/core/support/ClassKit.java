package com.garnedor.hussar.core.support;

/**
 * Decoder of the core's hidden strings: hidden strings are not decoded here, the argument is returned unchanged.
 */
public final class ClassKit {

    /**
     * Private constructor keeps this class of static methods from being instantiated.
     */
    private ClassKit() {
    }

    public static String decodeLabel(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }

    public static String decryptString(String value) {
        return value;
    }
}
