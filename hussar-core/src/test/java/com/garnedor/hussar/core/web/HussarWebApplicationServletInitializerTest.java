package com.garnedor.hussar.core.web;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.boot.builder.SpringApplicationBuilder;

class HussarWebApplicationServletInitializerTest {

    static class Initializer extends HussarWebApplicationServletInitializer {
        @Override
        protected Class<?> mainApplicationClass() {
            return HussarWebApplicationServletInitializerTest.class;
        }
    }

    @Test
    void configureSetsTheStartPropertiesAndTheMainClassAsSource() {
        SpringApplicationBuilder builder = new Initializer().configure(new SpringApplicationBuilder());

        // build() is needed to read the sources, and the class returned by mainApplicationClass
        // must be among them.
        assertThat(builder.build().getAllSources()).contains(HussarWebApplicationServletInitializerTest.class);
        // These are JVM-wide system properties, so the values set by configure stay in place for
        // later tests in the same JVM.
        assertThat(System.getProperty("hussar.bootstrap.class")).isEqualTo(HussarWebApplicationServletInitializerTest.class.getCanonicalName());
        assertThat(System.getProperty("spring.main.allow-bean-definition-overriding")).isEqualTo("true");
        assertThat(System.getProperty("hussar.internet.check")).isEqualTo("false");
    }
}
