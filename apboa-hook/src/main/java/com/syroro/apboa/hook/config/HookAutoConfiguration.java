package com.syroro.apboa.hook.config;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * Registers every bean under the hook package and the MyBatis mappers in its mapper subpackage, so
 * no separate wiring is needed.
 */
@Configuration
@ComponentScan(basePackages = {"com.syroro.apboa.hook"})
@MapperScan(basePackages = {"com.syroro.apboa.hook.mapper"})
public class HookAutoConfiguration {
}
