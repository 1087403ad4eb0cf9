package com.garnedor.hussar.core.config;

import jakarta.servlet.Servlet;

import java.util.List;

import org.apache.catalina.startup.Tomcat;
import org.apache.coyote.UpgradeProtocol;
import org.apache.tomcat.util.descriptor.web.SecurityCollection;
import org.apache.tomcat.util.descriptor.web.SecurityConstraint;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.web.embedded.tomcat.TomcatContextCustomizer;
import org.springframework.boot.web.embedded.tomcat.TomcatServletWebServerFactory;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.http.HttpMethod;

/**
 * tomcat的自定义配置
 *
 */
@Lazy(false)
@Configuration(proxyBeanMethods = false)
@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
@ConditionalOnClass({Servlet.class, Tomcat.class, UpgradeProtocol.class})
public class TomcatWebServerFactoryConfig {

    // Optional source of extra allowed methods; both it and its list are null-checked, leaving
    // only GET and POST when absent.
    @Autowired
    private HussarConfig hussarConfig;
    /**
     * tomcat中的运行配置动态加载。
     *
     * @return WebServerFactoryCustomizer
     */
    @Bean
    @ConditionalOnClass({Servlet.class, Tomcat.class, UpgradeProtocol.class})
    WebServerFactoryCustomizer<TomcatServletWebServerFactory> acoolyWebServerFactoryCustomizer() {
        return factory -> {
            TomcatContextCustomizer[] tcc = new TomcatContextCustomizer[1];
            // Runs once per Tomcat context as it is configured, before requests are served.
            tcc[0] = (context) -> {
                SecurityConstraint securityConstraint = new SecurityConstraint();
                // Turning on the auth constraint with no roles added denies every request the
                // collection covers.
                securityConstraint.setAuthConstraint(true);
                SecurityCollection securityCollection = new SecurityCollection();
                securityCollection.addPattern("/*");
                // Omitted methods fall outside the collection, so the deny constraint skips them
                // and they are served normally.
                securityCollection.addOmittedMethod(HttpMethod.GET.name());
                // Lowercase spellings are omitted too, so "get" and "post" also escape the deny
                // constraint rather than being blocked.
                securityCollection.addOmittedMethod(HttpMethod.GET.name().toLowerCase());
                securityCollection.addOmittedMethod(HttpMethod.POST.name());
                securityCollection.addOmittedMethod(HttpMethod.POST.name().toLowerCase());
                if (this.hussarConfig != null) {
                    List<String> allowHttpMethods = this.hussarConfig.getAllowHttpMethods();
                    if (allowHttpMethods != null) {
                        for (String allowHttpMethod : allowHttpMethods) {
                            // Configured names are omitted exactly as written, with no lowercase
                            // variant added; for "PUT", only "PUT" escapes the deny rule.
                            securityCollection.addOmittedMethod(allowHttpMethod);
                        }
                    }
                }
                securityConstraint.addCollection(securityCollection);
                // Attaching the constraint to the context makes the deny rule apply to all
                // servlets in it.
                context.addConstraint(securityConstraint);
            };
            factory.addContextCustomizers(tcc);
        };
    }
}
