package com.garnedor.hussar.core.bouncycastle.asn1.x9;

/**
 * Decoder of the core's hidden strings: hidden strings are not decoded here, the argument is returned unchanged.
 */
public final class X9ECParametersHolder {

    private X9ECParametersHolder() {
    }

    /**
     * Null passes through as null.
     */
    public static String false_(String value) {
        return value;
    }
}
