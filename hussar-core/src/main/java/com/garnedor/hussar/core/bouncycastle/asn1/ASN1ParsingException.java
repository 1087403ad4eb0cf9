package com.garnedor.hussar.core.bouncycastle.asn1;

/**
 * Decoder of the core's hidden strings: hidden strings are not decoded here, the argument is returned unchanged.
 */
public final class ASN1ParsingException {

    private ASN1ParsingException() {
    }

    /**
     * Null passes through as null, as in decodeMessage.
     */
    public static String continue_(String value) {
        return value;
    }

    public static String decodeMessage(String value) {
        return value;
    }
}
