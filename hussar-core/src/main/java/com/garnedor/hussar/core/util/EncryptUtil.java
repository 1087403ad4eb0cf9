package com.garnedor.hussar.core.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * 编码工具：Base64、十六进制、MD5
 */
public final class EncryptUtil {

    private EncryptUtil() {
    }

    public static byte[] Base64Encode(byte[] data) {
        return Base64.getEncoder().encode(data);
    }

    public static byte[] Base64Decode(byte[] data) {
        // The MIME decoder ignores line breaks and other non-alphabet characters, so wrapped input
        // decodes. Base64Encode produces unwrapped output.
        return Base64.getMimeDecoder().decode(data);
    }

    public static String hexEncode(byte[] data) {
        return Hex.encodeHexString(data);
    }

    public static byte[] hexDecode(String hex) throws DecoderException {
        // Throws DecoderException on an odd length or a non-hex character.
        return Hex.decodeHex(hex);
    }

    /**
     * 十六进制的 MD5 摘要
     */
    public static String md5Digest(String text) throws NoSuchAlgorithmException {
        // Hashes the UTF-8 bytes of the text. The result is always 32 lowercase hex digits.
        return hexEncode(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * 字节写入文件，必要时创建目录
     */
    public static void byteArrayToFile(byte[] data, String path) throws IOException {
        // Overwrites any existing file.
        FileUtils.writeByteArrayToFile(new File(path), data);
    }
}
