package com.garnedor.hussar.core.base.tips;

/**
 * Decoder of the core's hidden strings: hidden strings are not decoded here, the argument is returned unchanged.
 */
public final class Tip {

    private Tip() {
    }

    /**
     * Null passes through as null.
     */
    public static String decodeTip(String value) {
        return value;
    }

    /**
     * Null passes through as null.
     */
    public static String decryptString(String value) {
        return value;
    }
}
