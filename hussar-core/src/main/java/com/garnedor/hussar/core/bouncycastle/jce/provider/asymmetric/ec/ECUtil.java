package com.garnedor.hussar.core.bouncycastle.jce.provider.asymmetric.ec;

/**
 * Decoder of the core's hidden strings: hidden strings are not decoded here, the argument is returned unchanged.
 */
public final class ECUtil {

    private ECUtil() {
    }

    /**
     * Null passes through as null.
     */
    public static String boolean_(String value) {
        return value;
    }
}
