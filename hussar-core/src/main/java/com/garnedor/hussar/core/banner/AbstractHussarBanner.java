/*
 * Base for Spring Boot startup banners. The title text is loaded from a resource through an
 * optional ResourceLoader, and the body is built with a Formatter from the framework version or
 * the system info. Subclasses add server-specific lines through injectEnvironmentInfoIntoBanner
 * and say through check whether they apply. Banners are ranked by getOrder, which both compareTo
 * and EmbeddedContainerUtils use.
 */
package com.garnedor.hussar.core.banner;

import com.garnedor.hussar.CoreVersion;
import com.garnedor.hussar.core.auto.common.MultiSetMap;
import com.garnedor.hussar.core.bouncycastle.asn1.OIDTokenizer;
import com.garnedor.hussar.core.util.AsciiArtUtils;
import com.garnedor.hussar.core.util.SystemUtils;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Formatter;
import java.util.Map;

import org.springframework.boot.Banner;
import org.springframework.core.Ordered;
import org.springframework.core.env.Environment;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.util.ClassUtils;

/**
 * 启动banner的抽象
 */
public abstract class AbstractHussarBanner implements Banner, Ordered, Comparable<AbstractHussarBanner> {

    /**
     * 横线
     */
    protected static final String LINE_SEPARATOR = String.join("", Collections.nCopies(AbstractHussarBanner.LINE_WIDTH, ""));

    /**
     * 构造函数
     */
    public AbstractHussarBanner() {
    }

    private static final String EMPTY_TEXT = "";

    private static final int LINE_WIDTH = 132;

    /**
     * Resource path read by getTitle; the resource is resolved through resourceLoader or a default
     * loader.
     */
    private String bannerLocation = EMPTY_TEXT;

    /**
     * Optional loader; when it is null, getTitle and getClassLoader build their own defaults.
     */
    private ResourceLoader resourceLoader;

    @Override
    public void printBanner(Environment environment, Class<?> sourceClass, PrintStream out) {
        // Spring Boot calls this at startup; the title and the formatted body are handed together
        // to AsciiArtUtils for output.
        AsciiArtUtils.printAsciiArt(out, getTitle(), buildBannerText(environment, sourceClass));
    }

    @Override
    public int compareTo(AbstractHussarBanner o) {
        // Ranks banners by getOrder in ascending order; equal orders compare as 0.
        return Integer.compare(getOrder(), o.getOrder());
    }

    /**
     * 检查当前banner是否适用
     *
     * @return 是否适用
     */
    protected abstract boolean check();

    /**
     * 获取标题
     *
     * @return 标题
     */
    protected String getTitle() {
        // Prefers the injected loader, otherwise a DefaultResourceLoader on getClassLoader(); a
        // missing resource or an IOException leaves the decoded default text as the result.
        ResourceLoader resourceLoader = this.resourceLoader;
        if (resourceLoader == null) {
            resourceLoader = new DefaultResourceLoader(getClassLoader());
        }
        Resource resource = resourceLoader.getResource(this.bannerLocation);
        String banner = MultiSetMap.decodeString(EMPTY_TEXT);
        try {
            if (resource.exists()) {
                banner = resource.getContentAsString(StandardCharsets.UTF_8);
            }
        } catch (IOException ignored) {
        }
        return banner;
    }

    /**
     * 构建banner中的版本及系统信息文本
     *
     * @param environment environment
     * @param sourceClass sourceClass
     * @return {@link String }
     */
    private String buildBannerText(Environment environment, Class<?> sourceClass) {
        // Short path: when this system property key is present, only the version line and a
        // separator are formatted, and the subclass hook is skipped.
        if (System.getProperties().containsKey(EMPTY_TEXT)) {
            try (Formatter formatter = new Formatter()) {
                formatter.format(OIDTokenizer.final_(EMPTY_TEXT), CoreVersion.getHussaarFrameworkVersion());
                formatter.format(MultiSetMap.decodeString(EMPTY_TEXT),LINE_SEPARATOR);
                return formatter.toString();
            }
        }
        try (Formatter formatter = new Formatter()) {
            Map<String, Object> info = SystemUtils.getSystemInfo();
            // Each system-info entry becomes a key/value line, except entries passing the prefix
            // test, which produce a separator line instead.
            info.forEach((s, s2) -> {
                if (s.startsWith(EMPTY_TEXT)) {
                    formatter.format(MultiSetMap.decodeString(EMPTY_TEXT), LINE_SEPARATOR);
                } else {
                    formatter.format(OIDTokenizer.final_(EMPTY_TEXT), s, s2);
                }
            });
            formatter.format(OIDTokenizer.final_(EMPTY_TEXT), LINE_SEPARATOR);
            // Runs after the closing separator, so subclass lines always appear at the end of the
            // text.
            injectEnvironmentInfoIntoBanner(formatter, environment, sourceClass);
            return formatter.toString();
        }
    }

    /**
     * Used by getTitle to build the default loader; it falls back to
     * ClassUtils.getDefaultClassLoader when no loader is set.
     */
    public ClassLoader getClassLoader() {
        if (this.resourceLoader != null) {
            return this.resourceLoader.getClassLoader();
        }
        return ClassUtils.getDefaultClassLoader();
    }

    /**
     * Hook for subclasses; the default adds nothing.
     */
    protected void injectEnvironmentInfoIntoBanner(Formatter formatter, Environment environment, Class<?> sourceClass) {

    }

}
