package com.garnedor.hussar.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 类路径下的属性文件，按文件名保存
 */
public final class PropertyUtil {

    /**
     * computeIfAbsent on a ConcurrentHashMap loads each file at most once, even with concurrent
     * callers.
     */
    private static final Map<String, Properties> FILES = new ConcurrentHashMap<>();

    private PropertyUtil() {
    }

    /**
     * 加载类路径下的属性文件，已加载的不再加载
     */
    public static void newInstance(String fileName) {
        // A file that is not found is still cached, as an empty Properties, and is never loaded
        // again.
        FILES.computeIfAbsent(fileName, PropertyUtil::load);
    }

    /**
     * 取属性文件中的值，没有时为 null
     */
    public static String getMsg(String key, String fileName) {
        Properties properties = FILES.get(fileName);
        // Null both when the file was never loaded and when the key is missing.
        return properties == null ? null : properties.getProperty(key);
    }

    /**
     * 在内存中设置属性文件的值
     */
    public static void setSnapMsg(String key, String fileName, String value) {
        // Loads the file first if needed, so the value overlays the file's values in memory only.
        // Nothing is written back.
        FILES.computeIfAbsent(fileName, PropertyUtil::load).setProperty(key, value);
    }

    private static Properties load(String fileName) {
        Properties properties = new Properties();
        try (InputStream in = PropertyUtil.class.getClassLoader().getResourceAsStream(fileName)) {
            if (in != null) {
                // On a malformed escape or a read error, the keys parsed so far are kept.
                properties.load(in);
            }
        } catch (IOException | IllegalArgumentException ignored) {
        }
        return properties;
    }
}
