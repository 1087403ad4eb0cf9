package com.garnedor.hussar.core.util;

import java.util.zip.CRC32;

/**
 * CRC32 校验
 */
public final class CRC32Util {

    private CRC32Util() {
    }

    /**
     * Checksum of the whole array: an unsigned 32-bit value (0 to 2^32-1) held in a long. Despite
     * the name, this is not encryption.
     */
    public static long crc32Encrypt(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }
}
