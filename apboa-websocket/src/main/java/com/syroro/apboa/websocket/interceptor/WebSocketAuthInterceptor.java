/*
 * Checks that the user is logged in before a WebSocket handshake completes. For servlet-based
 * requests it reads a token, parses its claims and requires a matching login entry in Redis. It
 * then copies the user detail from the token subject into the handshake attributes that Spring
 * gives to the new session. Non-servlet requests are rejected by returning false, and handshake
 * exceptions are only logged afterwards.
 */
package com.syroro.apboa.websocket.interceptor;

import com.syroro.apboa.common.UserDetail;
import com.syroro.apboa.common.exception.NotAuthException;
import com.syroro.apboa.common.util.JsonUtils;
import com.syroro.apboa.common.util.RedisUtils;
import com.syroro.apboa.common.util.TokenUtils;

import io.jsonwebtoken.Claims;

import java.util.Map;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.http.server.ServletServerHttpRequest;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.WebSocketHandler;
import org.springframework.web.socket.server.HandshakeInterceptor;

/**
 * websocket 认证拦截器，在 websocket 连接前进行验证
 *
 */
@Component
@AllArgsConstructor
public class WebSocketAuthInterceptor implements HandshakeInterceptor {

    private final static Logger log = LoggerFactory.getLogger(WebSocketAuthInterceptor.class);

    private final RedisUtils redisUtils;

    @Override
    public boolean beforeHandshake(ServerHttpRequest request, ServerHttpResponse response, WebSocketHandler wsHandler, Map<String, Object> attributes) {
        if (request instanceof ServletServerHttpRequest) {
            String token = TokenUtils.getToken();
            Claims claims = TokenUtils.parseAndValidateToken(token);

            // Only the presence of the Redis value is checked; the stored user object itself is
            // never read.
            Object user = redisUtils.get("LOGIN-USER-KEY" + token);

            if (user == null) {
                throw new NotAuthException("用户未登录");
            }

            // UserDetail is built from the JSON in the token subject, not from Redis, and is
            // stored under this attribute key.
            attributes.put("USER-DETAIL", JsonUtils.parse(claims.getSubject(), UserDetail.class));
            return true;
        }
        // Returning false makes Spring abort the handshake.
        return false;
    }

    @Override
    public void afterHandshake(ServerHttpRequest request, ServerHttpResponse response, WebSocketHandler wsHandler, Exception exception) {
        if (exception != null) {
            log.error("WebSocket 握手异常：{}", exception.getMessage(), exception);
        }
    }
}
