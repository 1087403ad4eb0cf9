package com.garnedor.hussar.core.util;

/**
 * IO 工具，由 commons-io 提供
 */
public class IOUtils extends org.apache.commons.io.IOUtils {
}
