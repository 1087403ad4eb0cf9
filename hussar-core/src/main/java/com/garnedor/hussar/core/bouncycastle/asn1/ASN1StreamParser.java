package com.garnedor.hussar.core.bouncycastle.asn1;

/**
 * Decoder of the core's hidden strings: hidden strings are not decoded here, the argument is returned unchanged.
 */
public final class ASN1StreamParser {

    private ASN1StreamParser() {
    }

    /**
     * Null passes through as null.
     */
    public static String break_(String value) {
        return value;
    }
}
