/*
 * Base class for starting a Spring Boot application from a servlet container; each subclass names
 * its main class. configure sets JVM-wide system properties and runs the LauncherService
 * implementations found by ServiceLoader in ascending getOrder. It then registers the main class
 * as a source and installs the Hussar banner.
 */
package com.garnedor.hussar.core.web;

import com.garnedor.hussar.core.banner.EmbeddedContainerUtils;
import com.garnedor.hussar.core.launch.service.LauncherService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;
import org.springframework.core.env.StandardEnvironment;

public abstract class HussarWebApplicationServletInitializer extends SpringBootServletInitializer {
    private static final Logger log = LoggerFactory.getLogger(HussarWebApplicationServletInitializer.class);

    protected abstract Class<?> mainApplicationClass();

    protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
        // These are JVM system properties, shared by everything in this JVM and visible through
        // any StandardEnvironment. They are set before the launchers run.
        Properties properties = System.getProperties();
        properties.setProperty("spring.banner.location", "spring-banner.txt");
        properties.setProperty("hussar.bootstrap.class", mainApplicationClass().getCanonicalName());
        properties.setProperty("spring.main.allow-bean-definition-overriding", Boolean.toString(true));
        properties.setProperty("spring.main.allow-circular-references", Boolean.toString(true));

        properties.setProperty("hussar.internet.check", Boolean.toString(false));
        properties.setProperty("hussar.platform.enable", Boolean.toString(true));
        properties.setProperty("hussar.copyright.hidden", Boolean.toString(true));
        List<LauncherService> launcherServices = new ArrayList<>();
        StandardEnvironment environment = new StandardEnvironment();
        try {
            ServiceLoader.load(LauncherService.class).forEach(launcherServices::add);
            // The launchers run in ascending getOrder; launchers with equal orders keep
            // ServiceLoader's discovery order because the sort is stable.
            List<LauncherService> launcherServiceList = launcherServices.stream().sorted(Comparator.comparing(LauncherService::getOrder)).collect(Collectors.toList());
            // Every launcher gets the same StandardEnvironment instance, so changes made by one
            // are seen by the later ones.
            launcherServiceList.forEach(service -> service.launcher(application, "Hussar LCDP", environment));
        } catch (ServiceConfigurationError e) {
            log.error("" + e.getLocalizedMessage());
        }
        // The main class is added as a source after the launchers have had the builder.
        application.sources(new Class[]{mainApplicationClass()});
        return application.banner(EmbeddedContainerUtils.getHussarBannerInstance());
    }
}
