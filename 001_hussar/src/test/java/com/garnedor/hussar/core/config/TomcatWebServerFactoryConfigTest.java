package com.garnedor.hussar.core.config;

import static org.assertj.core.api.Assertions.assertThat;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.DispatcherServletAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.ServletWebServerFactoryAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.WebMvcAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "hussar.allow-http-methods=PUT")
class TomcatWebServerFactoryConfigTest {

    @Configuration
    @ImportAutoConfiguration({ServletWebServerFactoryAutoConfiguration.class, DispatcherServletAutoConfiguration.class, WebMvcAutoConfiguration.class})
    @EnableConfigurationProperties(HussarConfig.class)
    @Import({TomcatWebServerFactoryConfig.class, AnyMethodController.class})
    static class TestApplication {
    }

    @RestController
    static class AnyMethodController {
        @RequestMapping("/ping")
        String ping() {
            return "pong";
        }
    }

    @LocalServerPort
    int port;

    @Test
    void getPostAndConfiguredMethodsPassTheOthersAreRefused() throws Exception {
        assertThat(status("GET")).isEqualTo(200);
        assertThat(status("POST")).isEqualTo(200);
        assertThat(status("PUT")).isEqualTo(200);
        assertThat(status("DELETE")).isEqualTo(403);
        assertThat(status("PATCH")).isEqualTo(403);
    }

    private int status(String method) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/ping"))
                .method(method, HttpRequest.BodyPublishers.noBody()).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.discarding()).statusCode();
    }
}
