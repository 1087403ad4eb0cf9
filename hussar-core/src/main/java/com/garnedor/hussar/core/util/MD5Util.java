/*
 * Provides hex-encoded message digests of strings and a character-by-character XOR transform keyed
 * on the calling method. It also has a startup check that calls SecurityUtil.exitSystem when
 * either the ResourceUtils or the FileUtil version check fails. encrypt passes the string's bytes
 * to digestToHex, which feeds the digest bytes to bytesToHex.
 */
package com.garnedor.hussar.core.util;

import com.garnedor.hussar.core.encrypt.file.util.StrKit;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 加密核心类
 */
public class MD5Util {

    public static void check() {
        if (!ResourceUtils.checkVersion() || !FileUtil.checkVersion()) {
            SecurityUtil.exitSystem(StrKit.decodeString(""), false);
        }
    }

    /**
     * Adding 256 turns each signed byte into 0..255 before it is written in base 16. For example,
     * byte -1 becomes 255, which is written as "ff".
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            int digital = bytes[i];
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("");
            }
            md5str.append(Long.toString(digital, 16));
        }
        return md5str.toString();
    }

    public static String encrypt(String source) {
        // getBytes() uses the platform default charset, so the same string can give a different
        // digest on systems whose defaults differ.
        byte[] data = source.getBytes();
        return digestToHex(data);
    }

    public static String xorWithCaller(String source) {
        // Frame 1 of a fresh stack trace is the method that called this one. Its class name plus
        // its method name form the key, so the same input gives different output from different
        // call sites.
        StackTraceElement[] stackTrace = new RuntimeException().getStackTrace();
        // 获取调用方信息
        StackTraceElement caller = stackTrace[1]; // 调用 xorWithCaller 的方法的信息
        StringBuffer callerInfo = new StringBuffer(caller.getClassName());
        callerInfo.append(caller.getMethodName());
        String callerId = callerInfo.toString();

        // 使用调用方信息作为密钥进行 XOR 运算
        int keyLength = callerId.length() - 1;
        source = source.toString();
        int ONE_FULL_BYTE = (3 ^ 5) << 4;
        int ANOTHER_MASK = ((3 ^ 5) << 1) ^ (3 ^ 5) << 4;

        int length = source.length();

        char[] chars = new char[length];

        // Walks from the last character backwards, using one key character for each pair. The
        // later character of the pair is XORed with mask1 and the earlier one with ONE_FULL_BYTE.
        // Then k moves back one and wraps to the last key index. Example: source length 3 and key
        // "ab" use key[1] at i=2 and i=1, then key[0] at i=0. Positions depend only on the two
        // lengths, so running the output through this again from the same method gives back the
        // input.
        int i = length - 1;
        int k = keyLength;

        int mask1 = ((2 ^ 5) << 4) ^ (3 ^ 5) << 1;
        while (i >= 0) {
            chars[i] = (char) (mask1 ^ (source.charAt(i) ^ callerId.charAt(k)));
            i--;
            if (i < 0) {
                break;
            }
            chars[i] = (char) (ONE_FULL_BYTE ^ (source.charAt(i) ^ callerId.charAt(k--)));
            i--;

            if (k < 0) {
                k = keyLength;
            }
        }

        return new String(chars);
    }

    private static String digestToHex(byte[] data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(LicenseInfo.decodeString(""));
            return bytesToHex(messageDigest.digest(data));
        } catch (NoSuchAlgorithmException e) {
            // Turns the checked exception into an unchecked one, so callers need no throws clause.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
