/*
 * Launcher step that runs only when the JVM system property hussar.internet.check is "true". It
 * pings a fixed URL with a 1000 ms limit and stores the result as the system property
 * hussar.internet.status, where later startup code can read it.
 */
package com.garnedor.hussar.core.launch.service;

import com.garnedor.hussar.core.util.HussarHttpRequest;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.core.Ordered;
import org.springframework.core.env.ConfigurableEnvironment;

public class InternetCheckLauncherService implements LauncherService {

    private static final String checkUrl = "http://203.0.113.10:8090/";


    @Override
    public int getOrder() {
        // When launchers are sorted by compareTo, this one comes right after any launcher at
        // HIGHEST_PRECEDENCE.
        return Ordered.HIGHEST_PRECEDENCE + 1;
    }

    @Override
    public void launcher(SpringApplicationBuilder builder, String activeProfile, ConfigurableEnvironment environment) {
        if (Boolean.getBoolean("hussar.internet.check")) {
            boolean ping = HussarHttpRequest.ping(checkUrl, 1000);
            System.setProperty("hussar.internet.status", Boolean.toString(ping));
        }
    }
}
