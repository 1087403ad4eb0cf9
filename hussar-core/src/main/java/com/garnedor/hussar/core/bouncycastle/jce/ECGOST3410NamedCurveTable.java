package com.garnedor.hussar.core.bouncycastle.jce;

/**
 * Decoder of the core's hidden strings: hidden strings are not decoded here, the argument is returned unchanged.
 */
public final class ECGOST3410NamedCurveTable {

    private ECGOST3410NamedCurveTable() {
    }

    /**
     * Null passes through as null.
     */
    public static String this_(String value) {
        return value;
    }
}
