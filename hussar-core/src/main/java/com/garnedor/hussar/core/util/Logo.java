/*
 * Builds the text shown at startup and caches it. The base text is read as UTF-8 from a classpath
 * resource, and a template with the customer user name put in may be appended to it. The result is
 * held in a static cache after the first successful read, and main prints it.
 */
package com.garnedor.hussar.core.util;

import com.garnedor.hussar.core.support.exception.CoreExceptionHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.StreamUtils;

/**
 * Logo 启动页面打印
 *
 */
public class Logo {
    /**
     * Read once, when the class is initialised. It is inserted into the template as literal text.
     */
    public static String CUS_USERNAME = ProductInfo.getCusUserName();

    private static String logoTemplate = "";


    /**
     * An empty value means nothing is cached yet. A missing resource or an IOException leaves it
     * empty, so the next call tries the read again.
     */
    private static String textLogoCache = "";

    /**
     * 打印启动logo
     *
     * @param args 参数
     */
    public static void main(String[] args) {
        System.out.println(getTextLogo());
    }

    /**
     * 获取 text logo
     *
     * @return text logo
     */
    public static String getTextLogo() {
        if (StringUtils.isEmpty(textLogoCache)) {

            try (InputStream resourceAsStream = Logo.class.getClassLoader().getResourceAsStream(CoreExceptionHandler.decodeString(""))) {
                if (resourceAsStream != null) {
                    textLogoCache = StreamUtils.copyToString(resourceAsStream, StandardCharsets.UTF_8);

                    if (!Boolean.getBoolean("")) {
                        // Matcher.quoteReplacement stops "$" or "\" in the user name from being
                        // read as regex group references.
                        textLogoCache += logoTemplate.replaceAll(DateUtil.decodeString(""), Matcher.quoteReplacement(CUS_USERNAME));
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return textLogoCache;
    }

}
