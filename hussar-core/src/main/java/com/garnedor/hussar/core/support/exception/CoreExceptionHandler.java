package com.garnedor.hussar.core.support.exception;

/**
 * Decoder of the core's hidden strings: hidden strings are not decoded here, the argument is returned unchanged.
 */
public final class CoreExceptionHandler {

    private CoreExceptionHandler() {
    }

    /**
     * Both methods return the argument unchanged, null included.
     */
    public static String decodeHint(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }
}
