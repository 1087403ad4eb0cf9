package com.garnedor.hussar.core.file.rest;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.garnedor.hussar.core.exception.HussarCoreException;
import com.garnedor.hussar.core.file.service.impl.FileServiceImpl;

import jakarta.servlet.ServletException;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;

class FileRestTest {

    @EnableWebMvc
    static class WebConfig {
    }

    @Test
    void anUnknownFileTypeIsRefused() {
        AnnotationConfigWebApplicationContext context = new AnnotationConfigWebApplicationContext();
        // The web context needs a servlet context before refresh for the @EnableWebMvc setup.
        context.setServletContext(new MockServletContext());
        context.register(WebConfig.class, FileRest.class, FileServiceImpl.class);
        context.refresh();
        MockMvc mockMvc = MockMvcBuilders.webAppContextSetup(context).build();

        // MockMvc rethrows an unhandled controller exception wrapped in a ServletException. The
        // cause shows the file type was refused.
        ServletException exception = assertThrows(ServletException.class,
                () -> mockMvc.perform(get("/license/license.abc123.unknown").param("callBack", "cb")));
        assertInstanceOf(HussarCoreException.class, exception.getCause());
        context.close();
    }
}
