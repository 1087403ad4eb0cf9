package com.garnedor.hussar.core.util;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * 文件工具，由 commons-io 提供
 */
public class FileUtils extends org.apache.commons.io.FileUtils {

    /**
     * 校验文件所在目录的名称：由当前用户主目录计算，同一用户下保持不变
     */
    public static String getCheckPathName() {
        // Hashes the UTF-8 bytes of user.home. Long.toHexString drops leading zeros, so the name
        // is 1 to 8 lowercase hex characters.
        CRC32 crc = new CRC32();
        crc.update(System.getProperty("user.home").getBytes(StandardCharsets.UTF_8));
        return Long.toHexString(crc.getValue());
    }
}
