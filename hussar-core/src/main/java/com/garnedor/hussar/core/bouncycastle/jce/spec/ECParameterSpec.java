package com.garnedor.hussar.core.bouncycastle.jce.spec;

/**
 * Decoder of the core's hidden strings: hidden strings are not decoded here, the argument is returned unchanged.
 */
public final class ECParameterSpec {

    private ECParameterSpec() {
    }

    /**
     * Null passes through as null.
     */
    public static String final_(String value) {
        return value;
    }
}
