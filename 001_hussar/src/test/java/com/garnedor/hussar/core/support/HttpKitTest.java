package com.garnedor.hussar.core.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.garnedor.hussar.core.config.HussarConfig;
import com.garnedor.hussar.core.util.SpringContextHolder;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

class HttpKitTest {

    @Test
    void clientIpComesFromTheConfiguredHeaderElseTheRemoteAddress() {
        HussarConfig config = new HussarConfig();
        config.setIpHeaderNames(List.of("X-Real-IP"));
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.registerBean(HussarConfig.class, () -> config);
        context.register(SpringContextHolder.class, HttpKit.class);
        context.refresh();

        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setRemoteAddr("192.168.7.8");
        request.setRemotePort(50123);
        request.setLocalPort(8080);
        request.addParameter("q", "a b");
        assertEquals("192.168.7.8", HttpKit.getIp(request));
        request.addHeader("X-Real-IP", "10.1.2.3");
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        try {
            assertEquals("10.1.2.3", HttpKit.getIp());
            assertInstanceOf(WafRequestWrapper.class, HttpKit.getRequest());
            assertEquals(Map.of("q", WafKit.stripSqlXSS("a b")), HttpKit.getRequestParameters());
            assertEquals("50123", HttpKit.getPort());
            assertEquals("8080", HttpKit.getLocalPort());
        } finally {
            RequestContextHolder.resetRequestAttributes();
            context.close();
        }
    }
}
