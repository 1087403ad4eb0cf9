package com.syroro.apboa;

import com.syroro.apboa.adpcore.config.AgentAdpCoreConfiguration;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.context.TypeExcludeFilter;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.FilterType;

/**
 * The platform's own modules without the core: the start class and the configuration that imports
 * the core are left out. Tests name it: {@code @SpringBootTest(classes = PlatformTestApplication.class)}.
 */
@SpringBootConfiguration
@EnableAutoConfiguration
@ComponentScan(basePackages = "com.syroro.apboa", excludeFilters = {
        @ComponentScan.Filter(type = FilterType.CUSTOM, classes = TypeExcludeFilter.class),
        @ComponentScan.Filter(type = FilterType.ASSIGNABLE_TYPE, classes = {AgentAdpCoreConfiguration.class, ApboaApplication.class})})
@MapperScan("com.syroro.apboa.**.mapper")
public class PlatformTestApplication {
}
