/*
 * Restricts the HTTP methods that embedded Undertow accepts by wrapping the deployment's initial
 * handler chain with two method filters. One filter rejects TRACE. The other accepts only GET,
 * POST and any names from HussarConfig.getAllowHttpMethods(). Both are registered through a
 * deployment-info customizer that the returned WebServerFactoryCustomizer adds to the factory, so
 * each request must pass both checks.
 */
package com.garnedor.hussar.core.config;

import io.undertow.Undertow;
import io.undertow.server.HttpHandler;
import io.undertow.server.handlers.AllowedMethodsHandler;
import io.undertow.server.handlers.DisallowedMethodsHandler;
import io.undertow.util.HttpString;

import jakarta.servlet.Servlet;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.web.embedded.undertow.UndertowServletWebServerFactory;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.http.HttpMethod;
import org.xnio.SslClientAuthMode;

/**
 * undertow的自定义配置
 *
 */

@Lazy(false)
@Configuration(proxyBeanMethods = false)
@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
@ConditionalOnClass({Servlet.class, Undertow.class, SslClientAuthMode.class})
public class UndertowWebServerFactoryConfig {

    // Optional list of extra methods; both it and its list are null-checked, so only GET and POST
    // are allowed when absent.
    @Autowired
    private HussarConfig hussarConfig;

    /**
     * undertow中的servlet配置动态加载进行设置。
     *
     * @return WebServerFactoryCustomizer
     */
    @Bean
    @ConditionalOnClass({Servlet.class, Undertow.class, SslClientAuthMode.class})
    WebServerFactoryCustomizer<UndertowServletWebServerFactory> acoolyWebServerFactoryCustomizer() {
        return factory -> {
            // Runs when the servlet deployment is built; each wrapper is called with the handler
            // chain and returns a handler that wraps it.
            factory.addDeploymentInfoCustomizers(deploymentInfo -> {
                deploymentInfo.addInitialHandlerChainWrapper(this::createDisallowedMethodsHandler);
                // TRACE stays blocked by the other wrapper even if allowHttpMethods names it,
                // since a request has to pass both filters.
                deploymentInfo.addInitialHandlerChainWrapper(this::createAllowedMethodsHandler);
            });
        };
    }

    // Builds the allowed set from GET, POST and each configured name; the HashSet collapses
    // duplicates, so configuring "GET" again changes nothing.
    private HttpHandler createAllowedMethodsHandler(HttpHandler handler) {
        Set<HttpString> allowedMethods = new HashSet<>();
        allowedMethods.add(HttpString.tryFromString(HttpMethod.GET.name()));
        allowedMethods.add(HttpString.tryFromString(HttpMethod.POST.name()));
        if (this.hussarConfig != null) {
            List<String> allowHttpMethods = this.hussarConfig.getAllowHttpMethods();
            if (allowHttpMethods != null) {
                for (String allowHttpMethod : allowHttpMethods) {
                    allowedMethods.add(HttpString.tryFromString(allowHttpMethod));
                }
            }
        }
        return new AllowedMethodsHandler(handler, allowedMethods);
    }

    // Rejects TRACE no matter what the allowed set holds.
    private HttpHandler createDisallowedMethodsHandler(HttpHandler handler) {
        HttpString traceHttp = HttpString.tryFromString(HttpMethod.TRACE.name());
        return new DisallowedMethodsHandler(handler, new HttpString[]{traceHttp});
    }
}
