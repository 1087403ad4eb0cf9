package com.garnedor.hussar.core.config;

import static org.assertj.core.api.Assertions.assertThat;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.DispatcherServletAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.ServletWebServerFactoryAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.WebMvcAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.embedded.jetty.JettyServletWebServerFactory;
import org.springframework.boot.web.embedded.tomcat.TomcatServletWebServerFactory;
import org.springframework.boot.web.embedded.undertow.UndertowServletWebServerFactory;
import org.springframework.boot.web.servlet.context.ServletWebServerApplicationContext;
import org.springframework.boot.web.servlet.server.ServletWebServerFactory;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

class WebServerFactoryConfigTest {

    /**
     * The mapping accepts any method, so a refusal can only come from the server configuration
     * under test, not from Spring MVC.
     */
    @RestController
    static class AnyMethodController {
        @RequestMapping("/ping")
        String ping() {
            return "pong";
        }
    }

    /**
     * This is the minimal servlet stack shared by all three servers. HussarConfig is bound so that
     * the hussar.* arguments reach the server configs.
     */
    @Configuration
    @ImportAutoConfiguration({ServletWebServerFactoryAutoConfiguration.class, DispatcherServletAutoConfiguration.class, WebMvcAutoConfiguration.class})
    @EnableConfigurationProperties(HussarConfig.class)
    @Import(AnyMethodController.class)
    static class Web {
    }

    @Import({Web.class, TomcatWebServerFactoryConfig.class})
    static class Tomcat {
        @Bean
        ServletWebServerFactory factory() {
            return new TomcatServletWebServerFactory(0);
        }
    }

    @Import({Web.class, JettyServletWebServerFactoryConfig.class})
    static class Jetty {
        @Bean
        ServletWebServerFactory factory() {
            return new JettyServletWebServerFactory(0);
        }
    }

    @Import({Web.class, UndertowWebServerFactoryConfig.class})
    static class Undertow {
        @Bean
        ServletWebServerFactory factory() {
            return new UndertowServletWebServerFactory(0);
        }
    }

    /**
     * Each class pairs one embedded server factory with its Hussar config, and all three must
     * behave the same.
     */
    @ParameterizedTest
    @ValueSource(classes = {Tomcat.class, Jetty.class, Undertow.class})
    void getPostAndConfiguredMethodsPassTheOthersAreRefused(Class<?> server) throws Exception {
        // PUT is allowed only through this property. GET and POST must pass alongside it.
        try (ConfigurableApplicationContext context = SpringApplication.run(server, "--hussar.allow-http-methods=PUT")) {
            // Port 0 takes any free port, so the real port is read back from the running server.
            int port = ((ServletWebServerApplicationContext) context).getWebServer().getPort();
            assertThat(status(port, "GET")).isEqualTo(200);
            assertThat(status(port, "POST")).isEqualTo(200);
            assertThat(status(port, "PUT")).isEqualTo(200);
            // Servers may refuse with either 403 or 405, so either status is accepted.
            assertThat(status(port, "DELETE")).isIn(403, 405);
            assertThat(status(port, "PATCH")).isIn(403, 405);
        }
    }

    private static int status(int port, String method) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/ping"))
                .method(method, HttpRequest.BodyPublishers.noBody()).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.discarding()).statusCode();
    }
}
