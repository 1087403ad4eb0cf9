package com.garnedor.hussar.core.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件读写与运行环境校验
 */
public final class FileUtil {

    private static final int JAVA_VERSION = 17;

    private FileUtil() {
    }

    /**
     * 校验运行环境，不符合时退出
     */
    public static void check() {
        MD5Util.check();
    }

    /**
     * 运行的 Java 版本不低于核心编译的版本
     */
    public static boolean checkVersion() {
        // feature() is the major release number, so any update of release 17 or later passes.
        return Runtime.version().feature() >= JAVA_VERSION;
    }

    /**
     * 读出流的全部字节并关闭
     */
    public static byte[] readFromInputStream(InputStream inputStream) throws IOException {
        // The stream is closed even when reading fails; the whole content is held in memory.
        try (InputStream in = inputStream) {
            return in.readAllBytes();
        }
    }

    public static void writeText(File file, String text) throws IOException {
        // Replaces the file's content, creating parent directories as needed.
        FileUtils.writeStringToFile(file, text, StandardCharsets.UTF_8);
    }
}
