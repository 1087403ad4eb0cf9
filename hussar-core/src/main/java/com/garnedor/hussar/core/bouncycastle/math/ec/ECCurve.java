package com.garnedor.hussar.core.bouncycastle.math.ec;

/**
 * Decoder of the core's hidden strings: hidden strings are not decoded here, the argument is returned unchanged.
 */
public final class ECCurve {

    private ECCurve() {
    }

    /**
     * Null passes through as null.
     */
    public static String class_(String value) {
        return value;
    }
}
