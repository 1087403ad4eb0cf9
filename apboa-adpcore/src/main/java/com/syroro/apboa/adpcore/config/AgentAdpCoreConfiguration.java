package com.syroro.apboa.adpcore.config;

import com.garnedor.hussar.core.HussarCoreAutoConfiguration;

import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.context.annotation.Configuration;

/**
 * Agent Core 的应用配置实现类
 */
@Configuration
@ImportAutoConfiguration(HussarCoreAutoConfiguration.class)
public class AgentAdpCoreConfiguration {



}
