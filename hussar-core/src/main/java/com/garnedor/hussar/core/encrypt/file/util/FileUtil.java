/*
 * Holds two unrelated static helpers: a string decoder and a file copy through NIO channels.
 * decodeString builds its key from its caller's stack frame, so the same input decodes differently
 * depending on the calling method.
 */
package com.garnedor.hussar.core.encrypt.file.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * 文件工具： 用于不同的文件拷贝
 *
 */
public final class FileUtil {
    /**
     * 解码字符串，密钥由调用方的方法名和类名组成
     *
     * @param encoded 编码后的字符串
     * @return 解码后的字符串
     */
    public static String decodeString(String encoded) {
        // Frame 0 is decodeString itself, and frame 1 is its direct caller.
        StackTraceElement caller = new RuntimeException().getStackTrace()[1];
        // The method name is placed before the class name, so caller run in a.B gives the key
        // "runa.B".
        String key = new StringBuffer(caller.getClassName()).insert(0, caller.getMethodName()).toString();
        int keyLast = key.length() - 1;
        int keyIndex = keyLast;
        char[] decoded = new char[encoded.length()];
        int i = decoded.length - 1;
        // 从末尾开始，两个字符交替使用不同的掩码，每两个字符后移动一次密钥位置
        while (i >= 0) {
            // XOR undoes itself, so decoding mirrors encoding. With 5 characters and a 3-character
            // key, positions 4 and 3 use key index 2, positions 2 and 1 use index 1, and position
            // 0 uses index 0. Empty input returns an empty string.
            decoded[i] = (char) (96 ^ (encoded.charAt(i) ^ key.charAt(keyIndex)));
            i--;
            if (i < 0) {
                break;
            }
            decoded[i] = (char) (53 ^ (encoded.charAt(i) ^ key.charAt(keyIndex)));
            i--;
            keyIndex--;
            if (keyIndex < 0) {
                keyIndex = keyLast;
            }
        }
        return new String(decoded);
    }

    /**
     * 使用 NIO 通道进行文件拷贝
     * @param src 源文件
     * @param dst 目标文件
     */
    public static void copyFile(File src, File dst) {
        try {
            try (FileChannel in = new FileInputStream(src).getChannel();
                 FileChannel out = new FileOutputStream(dst).getChannel()) {

                // Copies the whole source into the destination, starting at position 0.
                out.transferFrom(in, 0, in.size());
            }
        } catch (IOException fe) {
            // Failures are only printed, so callers cannot tell that a copy failed.
            fe.printStackTrace();
        }
    }
}
