/*
 * Starts Spring Boot applications through a prepared builder and records the outcome in system
 * properties. prepareBuilder assembles command-line, system and environment property sources into
 * a separate environment, sets fixed hussar and spring.main system properties, and hands the
 * builder to the LauncherService implementations found by ServiceLoader in ascending getOrder. run
 * then adds the banner and listener, starts the context, keeps its environment in a static field
 * and derives hussar.env and hussar.dev-mode from the active profile. The other entry points only
 * set a system property or a default name before delegating to run.
 */
package com.garnedor.hussar.core.launch;

import com.garnedor.hussar.core.banner.EmbeddedContainerUtils;
import com.garnedor.hussar.core.file.rest.FileRest;
import com.garnedor.hussar.core.launch.service.LauncherService;
import com.garnedor.hussar.core.listener.AfterConfigListener;
import com.garnedor.hussar.core.util.RenderUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.Environment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.core.env.MutablePropertySources;
import org.springframework.core.env.SimpleCommandLinePropertySource;
import org.springframework.core.env.StandardEnvironment;
import org.springframework.core.env.SystemEnvironmentPropertySource;
import org.springframework.util.Assert;

/**
 * 所有 Hussar 程序的底层统一启动引入程序，
 *
 */
public class HussarBaseApplication {

    /**
     * Spring 环境变量
     */
    static Environment environment;

    private static final Logger log = LoggerFactory.getLogger(HussarBaseApplication.class);

    /**
     * 启动 Spring 应用
     *
     * @param name 名称
     * @param clazz 类型
     * @param args 参数
     * @return {@link ConfigurableApplicationContext}  配置应用程序上下文
     */
    public static ConfigurableApplicationContext run(String name, Class<?> clazz, String... args) {
        SpringApplicationBuilder builder = prepareBuilder(name, clazz, args);
        builder.banner(EmbeddedContainerUtils.getHussarBannerInstance());
        builder.listeners(new AfterConfigListener());
        ConfigurableApplicationContext context = builder.run(args);
        // The static field is assigned only after the context has started, so code running during
        // startup cannot read it through this class before the first run completes.
        environment = context.getEnvironment();
        Properties sys = System.getProperties();
        // These properties are set after startup, so beans created during builder.run cannot see
        // them; hussar.dev-mode is true only for the exact string dev, and a value such as
        // dev,test yields false.
        String activeProps = environment.getProperty("spring.profiles.active", RenderUtil.decodeText(""));
        sys.setProperty("hussar.env", activeProps);
        sys.setProperty("hussar.dev-mode", Boolean.toString("dev".equals(activeProps)));
        if (!"dev".equals(activeProps)) {
            // Outside dev the skip flag is reset to false after startup, overriding any value set
            // earlier by the isDisableAscii overload or the command line.
            sys.setProperty("hussar.banner.skip", Boolean.toString(false));
        }
        return context;
    }

    /**
     * 启动 Spring 应用
     *
     * @param clazz 类型
     * @param args  参数
     * @return {@link ConfigurableApplicationContext}  配置应用程序上下文
     */
    public static ConfigurableApplicationContext run(Class<?> clazz, String... args) {
        return run("Hussar LCDP", clazz, args);
    }

    /**
     * 启动 Spring 应用
     *
     * @param clazz          类型
     * @param isDisableAscii 是否禁用阿斯克码
     * @param args           参数
     * @return {@link ConfigurableApplicationContext}  配置应用程序上下文
     */
    public static ConfigurableApplicationContext run(Class<?> clazz, boolean isDisableAscii, String... args) {
        Properties sys = System.getProperties();
        // Setting the property before run makes prepareBuilder find the key already present, so
        // its condition fails and the else branch still sets spring.banner.location; passing false
        // leaves the property untouched.
        if(isDisableAscii){
            sys.setProperty("hussar.banner.skip", Boolean.toString(isDisableAscii));
        }
        return run("Hussar LCDP", clazz, args);
    }
    /**
     * 构建 Spring 应用
     *
     * @param name  名称
     * @param clazz 类型
     * @param args  参数
     * @return {@link SpringApplicationBuilder}
     */
    private static SpringApplicationBuilder prepareBuilder(String name, Class<?> clazz, String... args) {
        // Assert.hasText throws IllegalArgumentException when name is null, empty or only
        // whitespace.
        Assert.hasText(name, FileRest.decode(""));
        // This local environment shadows the static field; this method does not give it to the
        // builder itself, only to the launchers.
        ConfigurableEnvironment environment = new StandardEnvironment();
        MutablePropertySources propertySources = environment.getPropertySources();
        SimpleCommandLinePropertySource commandLinePropertySource = new SimpleCommandLinePropertySource(args);
        // addFirst gives --key=value command-line arguments the highest precedence, ahead of the
        // system and OS environment sources appended after them.
        propertySources.addFirst(commandLinePropertySource);
        propertySources.addLast(new MapPropertySource(RenderUtil.decodeText(""), environment.getSystemProperties()));
        propertySources.addLast(new SystemEnvironmentPropertySource(FileRest.decode(""), environment.getSystemEnvironment()));
        List<String> activeProfiles = Arrays.asList(environment.getActiveProfiles());
        List<String> configProfiles = new ArrayList<>(Arrays.asList("dev", "test", "prod"));
        configProfiles.retainAll(activeProfiles);
        SpringApplicationBuilder builder = new SpringApplicationBuilder(clazz);

        Properties sys = System.getProperties();
        sys.setProperty("hussar.bootstrap.class", clazz.getCanonicalName());
        sys.setProperty("hussar.name", name);
        sys.setProperty("spring.main.allow-bean-definition-overriding", Boolean.toString(true));
        sys.setProperty("spring.main.allow-circular-references", Boolean.toString(true));
        // For example, with no prior property and the argument --hussar.banner.skip=true the skip
        // flag becomes true; with the argument absent or false, or the property already set,
        // spring.banner.location is set instead.
        if (!sys.containsKey("hussar.banner.skip") && commandLinePropertySource.containsProperty("hussar.banner.skip") && Boolean.parseBoolean(commandLinePropertySource.getProperty("hussar.banner.skip"))) {
            sys.setProperty("hussar.banner.skip", Boolean.toString(true));
        }else {
            sys.setProperty("spring.banner.location", "spring-banner.txt");
        }
        sys.setProperty("hussar.internet.check", Boolean.toString(false));
        // FileServiceImpl reads this flag with Boolean.getBoolean to decide whether cached license
        // bytes may be reused and whether its type-specific text replacements are skipped.
        sys.setProperty("hussar.platform.enable", Boolean.toString(true));
        sys.setProperty("hussar.copyright.hidden", Boolean.toString(true));
        List<LauncherService> launcherServiceList = new ArrayList<>();
        try {
            ServiceLoader.load(LauncherService.class).forEach(launcherServiceList::add);
            // Launchers run in ascending getOrder, each receiving the same builder, name and local
            // environment, so a later launcher can override a setting made by an earlier one.
            launcherServiceList.stream().sorted(Comparator.comparing(LauncherService::getOrder)).collect(Collectors.toList()).forEach(launcherService -> launcherService.launcher(builder, name, environment));
        } catch (ServiceConfigurationError serviceError) {
            log.error("" + serviceError.getLocalizedMessage());
        }
        return builder;
    }

    /**
     * 运行试用模式
     *
     * @param clazz 类型
     * @param model 标识
     * @param args  参数
     * @return {@link ConfigurableApplicationContext}  配置应用程序上下文
     */
    public static ConfigurableApplicationContext trial(Class<?> clazz, int model, String... args) {
        Properties sys = System.getProperties();
        // The trial mode is only recorded as a system property before the normal run with the
        // default name.
        sys.setProperty("hussar.trial-model", Integer.toString(model));
        return run("Hussar LCDP", clazz, args);
    }

}
