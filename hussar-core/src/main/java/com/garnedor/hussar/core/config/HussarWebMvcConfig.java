package com.garnedor.hussar.core.config;

import com.garnedor.hussar.core.listener.ErrorTipInterceptor;
import com.garnedor.hussar.core.listener.RLInterceptor;

import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 注册核心的请求拦截器
 */
@Configuration(proxyBeanMethods = false)
@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
public class HussarWebMvcConfig implements WebMvcConfigurer {

    private final HussarConfig hussarConfig;

    public HussarWebMvcConfig(HussarConfig hussarConfig) {
        this.hussarConfig = hussarConfig;
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // preHandle runs in registration order, so RLInterceptor runs before ErrorTipInterceptor.
        // Without path patterns both apply to every path.
        registry.addInterceptor(new RLInterceptor(hussarConfig));
        registry.addInterceptor(new ErrorTipInterceptor());
    }
}
