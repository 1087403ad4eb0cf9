package com.garnedor.hussar.core.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

/**
 * 读取授权文件：文件以头信息开始，其后为 {@link FileLoader#decodeContent} 读取的内容
 */
public class RandomFileUtil {

    private final File file;

    private final int headerLength;

    /**
     * @param file         文件
     * @param headerLength 头信息的字节数
     */
    public RandomFileUtil(File file, int headerLength) {
        this.file = file;
        this.headerLength = headerLength;
    }

    /**
     * 读取文件内容为 map
     */
    public Map<String, byte[]> fileToMap() throws IOException {
        // Reads the whole file into memory.
        byte[] content = Files.readAllBytes(file.toPath());
        // Clamped to the file length: a file shorter than headerLength yields a shorter header,
        // with no padding.
        byte[] header = Arrays.copyOf(content, Math.min(headerLength, content.length));
        // The whole file, header bytes included, is passed on as UTF-8 text.
        return FileLoader.decodeContent(header, new String(content, StandardCharsets.UTF_8));
    }
}
