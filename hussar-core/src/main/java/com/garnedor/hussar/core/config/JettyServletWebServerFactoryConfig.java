/*
 * Registers a Jetty customizer that admits only an allowlist of HTTP methods on every path. The
 * allowlist is GET and POST plus any names from HussarConfig.getAllowHttpMethods(). When Spring
 * Boot builds the Jetty factory, the returned WebServerFactoryCustomizer adds a
 * JettyServerCustomizer. That customizer builds the method constraints, wraps them in a
 * ConstraintSecurityHandler and inserts it into the server. checkMethodNames keeps a configured
 * method from being added twice when its name is already present.
 */
package com.garnedor.hussar.core.config;

import jakarta.servlet.HttpConstraintElement;
import jakarta.servlet.HttpMethodConstraintElement;
import jakarta.servlet.Servlet;
import jakarta.servlet.ServletSecurityElement;
import jakarta.servlet.annotation.ServletSecurity;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jetty.ee10.servlet.security.ConstraintMapping;
import org.eclipse.jetty.ee10.servlet.security.ConstraintSecurityHandler;
import org.eclipse.jetty.ee10.webapp.WebAppContext;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.util.Loader;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.web.embedded.jetty.JettyServerCustomizer;
import org.springframework.boot.web.embedded.jetty.JettyServletWebServerFactory;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.http.HttpMethod;

/**
 * jetty 的自定义配置
 *
 */
@Lazy(false)
@Configuration(proxyBeanMethods = false)
@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
@ConditionalOnClass({Servlet.class, Server.class, Loader.class, WebAppContext.class})
public class JettyServletWebServerFactoryConfig {

    // Source of the extra allowed methods; each use is guarded against null, so GET and POST alone
    // apply when no config or list is present.
    @Autowired
    private HussarConfig hussarConfig;
    /**
     * jetty中的servlet配置动态加载进行设置。
     *
     * @return WebServerFactoryCustomizer
     */
    @Bean
    @ConditionalOnClass({Servlet.class, Server.class, Loader.class, WebAppContext.class})
    WebServerFactoryCustomizer<JettyServletWebServerFactory> acoolyWebServerFactoryCustomizer() {
        // Runs against the factory before the server starts; it only registers the server
        // customizer, and the constraint work happens later when the server itself is customized.
        return factory -> {
            // A one-element array is built because addServerCustomizers takes a varargs array of
            // customizers.
            JettyServerCustomizer[] jsc = new JettyServerCustomizer[1];
            jsc[0] = server -> {
                // PERMIT with no role names means the methods this element is attached to are open
                // to every caller without authentication.
                HttpConstraintElement httpConstraintElement = new HttpConstraintElement(ServletSecurity.EmptyRoleSemantic.PERMIT);
                HttpMethodConstraintElement postElement = new HttpMethodConstraintElement(HttpMethod.POST.name(), httpConstraintElement);
                HttpMethodConstraintElement getElement = new HttpMethodConstraintElement(HttpMethod.GET.name(), httpConstraintElement);
                Set<HttpMethodConstraintElement> httpMethodConstraints = new HashSet<>();
                httpMethodConstraints.add(getElement);
                httpMethodConstraints.add(postElement);
                if (this.hussarConfig != null) {
                    List<String> allowHttpMethods = this.hussarConfig.getAllowHttpMethods();
                    if (allowHttpMethods != null) {
                        for (String allowHttpMethod : allowHttpMethods) {
                            // Only adds a method whose exact name is not already in the set; the
                            // comparison is case-sensitive, so a configured "get" is added next to
                            // "GET" rather than skipped.
                            if (this.checkMethodNames(httpMethodConstraints, allowHttpMethod)) {
                                httpMethodConstraints.add(new HttpMethodConstraintElement(allowHttpMethod, httpConstraintElement));
                            }
                        }
                    }
                }
                List<ConstraintMapping> constrainsMappings = ConstraintSecurityHandler.createConstraintsWithMappingsForPath("allow", "/*", new ServletSecurityElement(httpMethodConstraints));
                ConstraintSecurityHandler constraintSecurityHandler = new ConstraintSecurityHandler();
                // Any method not listed in the set is refused; for example PUT is rejected unless
                // it appears in allowHttpMethods.
                constraintSecurityHandler.setDenyUncoveredHttpMethods(true);
                constraintSecurityHandler.setConstraintMappings(constrainsMappings);
                // Inserting the handler places it inside the server's handler chain, so requests
                // pass the method check before reaching the webapp.
                server.insertHandler(constraintSecurityHandler);
            };
            factory.addServerCustomizers(jsc);
        };
    }

    // Linear scan that returns false at the first element whose method name equals methodName, and
    // true when none match, meaning the name is still free to add.
    private boolean checkMethodNames(Collection<HttpMethodConstraintElement> httpMethodConstraints, String methodName) {
        for (HttpMethodConstraintElement element : httpMethodConstraints) {
            if (element.getMethodName().equals(methodName)) {
                return false;
            }
        }
        return true;
    }
}
