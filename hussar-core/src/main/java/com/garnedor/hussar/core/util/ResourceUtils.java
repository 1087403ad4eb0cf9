package com.garnedor.hussar.core.util;

import com.garnedor.hussar.CoreVersion;

import java.security.CodeSource;
import java.util.Objects;

/**
 * 资源校验
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * 核心的版本类与授权类来自同一个代码源
     */
    public static boolean checkVersion() {
        CodeSource version = CoreVersion.class.getProtectionDomain().getCodeSource();
        CodeSource security = SecurityUtil.class.getProtectionDomain().getCodeSource();
        // False when either code source is null. Equal locations mean both classes came from the
        // same jar or directory.
        return version != null && security != null && Objects.equals(version.getLocation(), security.getLocation());
    }
}
