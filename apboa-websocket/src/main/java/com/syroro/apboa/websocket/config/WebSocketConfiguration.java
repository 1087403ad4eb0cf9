package com.syroro.apboa.websocket.config;

import com.syroro.apboa.websocket.handler.ApboaWebSocketHandler;
import com.syroro.apboa.websocket.interceptor.WebSocketAuthInterceptor;

import lombok.RequiredArgsConstructor;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.socket.config.annotation.EnableWebSocket;
import org.springframework.web.socket.config.annotation.WebSocketConfigurer;
import org.springframework.web.socket.config.annotation.WebSocketHandlerRegistry;

/**
 * The WebSocket endpoint {@code /ws}; its handshake passes {@link WebSocketAuthInterceptor}.
 */
@Configuration
@EnableWebSocket
@RequiredArgsConstructor
public class WebSocketConfiguration implements WebSocketConfigurer {

    private final ApboaWebSocketHandler apboaWebSocketHandler;

    private final WebSocketAuthInterceptor webSocketAuthInterceptor;

    @Override
    public void registerWebSocketHandlers(WebSocketHandlerRegistry registry) {
        // The interceptor runs before the handshake completes, so a connection it refuses never
        // reaches the handler.
        registry.addHandler(apboaWebSocketHandler, "/ws").addInterceptors(webSocketAuthInterceptor);
    }
}
