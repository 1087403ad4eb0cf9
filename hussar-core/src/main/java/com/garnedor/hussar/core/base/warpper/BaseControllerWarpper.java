package com.garnedor.hussar.core.base.warpper;

/**
 * Decoder of the core's hidden strings: hidden strings are not decoded here, the argument is returned unchanged.
 */
public final class BaseControllerWarpper {

    private BaseControllerWarpper() {
    }

    /**
     * Null passes through as null.
     */
    public static String decodeNotice(String value) {
        return value;
    }
}
