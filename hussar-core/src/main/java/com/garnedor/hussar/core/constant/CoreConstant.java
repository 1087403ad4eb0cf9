/*
 * Holds string keys for configuration properties, plus default values and environment codes, for
 * lookup by other code. Every field is an interface constant, so each is implicitly public, static
 * and final.
 */
package com.garnedor.hussar.core.constant;

/**
 * 字符串
 *
 */
public interface CoreConstant {
    /**
     * 默认的启动类，当其他地方没有设置启动类时采用
     */

    String DEFAULT_BOOTSTRAP_CLASS = "com.garnedor.hussar.HussarApplication";

    /**
     * Shows the JVM system-property form of the hussar.bootstrap.class key, used to set the
     * bootstrap class on the command line.
     */
    String DEFAULT_BOOTSTRAP_CLASS_EXAMPLE = "-Dhussar.bootstrap.class=com.garnedor.hussar.base.HussarApplication";
    String SPRING_APPLICATION_NAME = "spring.application.name";

    /**
     * Hussar's own environment key, kept beside Spring's active-profile key on the next line.
     */
    String HUSSAR_ENV = "hussar.env";
    String SPRING_PROFILES_ACTIVE = "spring.profiles.active";
    String HUSSAR_INTERNET_CHECK = "hussar.internet.check";

    /**
     * 类库产品的环境code
     */
    String PROD_CODE = "prod";
    /**
     * Environment codes, alongside PROD_CODE.
     */
    String TEST_CODE = "test";
    String DEV_CODE = "dev";
    /**
     * 启动类
     */
    String HUSSAR_BOOTSTRAP_CLASS="hussar.bootstrap.class";

    /**
     * 框架版本
     */
    String HUSSAR_VERSION="hussar.service.version";

    /**
     * Spring Boot property that permits circular bean references.
     */
    String SPRING_ALLOW_CIRULAR_REFERENCES = "spring.main.allow-circular-references";
    /**
     * 默认名称
     */
    String HUSSAR_DEFAULT_NAME = "Hussar LCDP";

    String LOG_FORMAT = "";

    /**
     * Spring Boot property that lets a later bean definition replace an earlier one with the same
     * name.
     */
    String SPRING_ALLOW_BEAN_DEFINITION_OVERRIDING = "spring.main.allow-bean-definition-overriding";

    /**
     * Spring banner location key, followed by the banner file name.
     */
    String SPRING_BANNER_LOCATION = "spring.banner.location";
    String SPRING_BANNER_LOCATION_NAME = "spring-banner.txt";
    String HUSSAR_NAME = "hussar.name";
    String HUSSAR_BANNER_SKIP = "hussar.banner.skip";
    /**
     * 试用版的配置项
     */
    String HUSSAR_TRIAL_MODE = "hussar.trial-model";
    String HUSSAR_INTERNET_STATUS = "hussar.internet.status";
    /**
     * hussar应用关闭
     */
    String HUSSAR_SHUTDOWN = "hussar.shutdown";
    /**
     * LCDP中平台是否生效
     */
    String HUSSAR_PLATFORM_ENABLE="hussar.platform.enable";

    /**
     * 是否开启设计器开发模式
     */
    String HUSSAR_DEV_MODE="hussar.dev-mode";

    /**
     * hidden name
     */
    String HUSSAR_COPYRIGHT_HIDDEN = "hussar.copyright.hidden";
}
