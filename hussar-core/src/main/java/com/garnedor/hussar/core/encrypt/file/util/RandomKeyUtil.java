/*
 * Helpers for key strings: random hexadecimal keys from SecureRandom, an 'X' padding builder, and
 * an accessor for a constant byte array.
 */
package com.garnedor.hussar.core.encrypt.file.util;

import java.security.SecureRandom;

/**
 * 随机密钥的工具类
 *
 */
public class RandomKeyUtil {

    private static final char[] hexChars = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static final byte[] publicKeyBytes = { };

    /**
     * Returns the shared array itself, so a caller that changes it changes it for every caller.
     */
    public static byte[] getPK() {
        return publicKeyBytes;
    }
    /**
     * 升位处理
     *
     * @param strKey 原密钥（未使用）
     * @param keyLength 目标长度
     * @return String
     */
    public static String complementKey(String strKey, int keyLength) {
        StringBuffer strBuffer = new StringBuffer();
        // strKey is ignored, so the result is keyLength 'X' characters, for example "XXXX" for 4,
        // or an empty string when keyLength is 0 or less.
        String key = "";
        if (key.length() < keyLength) {
            int len = keyLength - key.length();
            for (int i = 0; i < len; i++) {
                strBuffer.append('X');
            }
        }
        strBuffer.append(key);
        return strBuffer.toString();
    }


    /**
     * 创建密钥
     *
     * @param length 密钥长度
     * @param upperCase 大小写标志 true为大写，false为小写
     * @return String
     */
    public static String buildKey(int length, boolean upperCase) {
        SecureRandom rand = new SecureRandom();
        StringBuffer strBuffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 16 hex digits; a length of 0 or less
            // yields an empty string.
            strBuffer.append(hexChars[rand.nextInt(hexChars.length)]);
        }
        if (upperCase) {
            return strBuffer.toString();
        }
        // Lowercasing affects only A to F, because digits have no case.
        return strBuffer.toString().toLowerCase();
    }
}
