/*
 * Implements Spring Boot's ApplicationRunner with an empty run method, so invoking it has no
 * effect.
 */
package com.syroro.apboa.adpcore.runner;

import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;

public class AgentApplicationRunner implements ApplicationRunner {
    /**
     * The startup arguments are accepted but never read.
     */
    @Override
    public void run(ApplicationArguments args) throws Exception {
    }
}
