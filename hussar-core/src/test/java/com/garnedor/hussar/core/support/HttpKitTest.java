package com.garnedor.hussar.core.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnedor.hussar.core.config.HussarConfig;
import com.garnedor.hussar.core.util.SpringContextHolder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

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
        // HttpKit gets the header names through the context, so SpringContextHolder is registered
        // in the same context.
        context.registerBean(HussarConfig.class, () -> config);
        context.register(SpringContextHolder.class, HttpKit.class);
        context.refresh();

        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setRemoteAddr("192.168.7.8");
        request.setRemotePort(50123);
        request.setLocalPort(8080);
        request.addParameter("q", "a b");
        // With no configured header present, the remote address is used.
        assertEquals("192.168.7.8", HttpKit.getIp(request));
        request.addHeader("X-Real-IP", "10.1.2.3");
        // The no-argument methods read the request bound to the current thread.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        try {
            assertEquals("10.1.2.3", HttpKit.getIp());
            // The bound request comes back wrapped, and its parameters pass through the same
            // stripping that WafKit applies.
            assertInstanceOf(WafRequestWrapper.class, HttpKit.getRequest());
            assertEquals(Map.of("q", WafKit.stripSqlXSS("a b")), HttpKit.getRequestParameters());
            assertEquals("50123", HttpKit.getPort());
            assertEquals("8080", HttpKit.getLocalPort());
        } finally {
            // The request is unbound and the context closed even on failure, so later tests do not
            // see them.
            RequestContextHolder.resetRequestAttributes();
            context.close();
        }
    }

    @Test
    void sendPostSendsItsParametersEncodedInTheUrlAndAsTheBody() throws Exception {
        // This is a hand-written server on loopback. Port 0 picks a free port, and it accepts only
        // one connection.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            CompletableFuture<String[]> received = CompletableFuture.supplyAsync(() -> {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    String requestLine = in.readLine();
                    int length = 0;
                    // Headers end at the first empty line, and only Content-Length is needed to
                    // read the body.
                    for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
                        if (line.toLowerCase().startsWith("content-length:")) {
                            length = Integer.parseInt(line.substring("content-length:".length()).trim());
                        }
                    }
                    char[] body = new char[length];
                    // A read may return fewer chars than asked for, so the loop runs until the
                    // whole body is in.
                    for (int read = 0; read < length; ) {
                        read += in.read(body, read, length - read);
                    }
                    // Content-Length together with Connection: close lets the client finish
                    // reading the response without waiting.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok"
                            .getBytes(StandardCharsets.UTF_8));
                    return new String[]{requestLine, new String(body)};
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/echo";
            assertEquals("ok", HttpKit.sendPost(url, Map.of("name", "a b&c")));
            String requestLine = received.get()[0];
            String body = received.get()[1];
            // The body sits right after the path, so it must start with the query separator, e.g.
            // /echo?name=a+b%26c.
            assertEquals("POST /echo" + body + " HTTP/1.1", requestLine);
            // Form encoding turns a space into + and & into %26, so the body holds no raw spaces.
            assertTrue(body.contains("a+b%26"), body);
            assertFalse(body.contains(" "), body);
        }
    }
}
