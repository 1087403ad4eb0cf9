package com.syroro.apboa.adpcore.config;

import com.syroro.apboa.common.config.auth.RoleNeedInterceptor;

import lombok.RequiredArgsConstructor;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Puts the console API behind the login and {@code @RoleNeed} checks.
 */
@Configuration
@RequiredArgsConstructor
public class AuthWebMvcConfiguration implements WebMvcConfigurer {

    private final RoleNeedInterceptor roleNeedInterceptor;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Only paths under /console pass the login and role checks; any other path reaches its
        // controller unchecked.
        registry.addInterceptor(roleNeedInterceptor).addPathPatterns("/console/**");
    }
}
