package com.syroro.apboa.common.config.auth;

import com.syroro.apboa.common.UserDetail;
import com.syroro.apboa.common.exception.NotAuthException;
import com.syroro.apboa.common.util.JsonUtils;
import com.syroro.apboa.common.util.RedisUtils;
import com.syroro.apboa.common.util.TokenUtils;

import io.jsonwebtoken.Claims;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.Arrays;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.server.ResponseStatusException;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * Refuses a request without a valid login (a valid token and its login entry in Redis), and a
 * request to a {@link RoleNeed} endpoint by a user whose role is not listed.
 */
@Component
@RequiredArgsConstructor
public class RoleNeedInterceptor implements HandlerInterceptor {

    private final RedisUtils redisUtils;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        // Handlers that are not controller methods, such as static resources, pass without any
        // login check.
        if (!(handler instanceof HandlerMethod handlerMethod)) {
            return true;
        }
        String token = TokenUtils.getToken();
        // A missing, malformed, expired or wrongly signed token fails here with 401, before Redis
        // is asked.
        Claims claims = TokenUtils.parseAndValidateToken(token);
        // A valid signature alone is not enough. Once the Redis entry is gone, the token is
        // refused even if it has not expired.
        if (redisUtils.get("LOGIN-USER-KEY" + token) == null) {
            throw new NotAuthException("用户未登录");
        }
        RoleNeed roleNeed = handlerMethod.getMethodAnnotation(RoleNeed.class);
        // Without RoleNeed, a valid login is all an endpoint needs.
        if (roleNeed != null) {
            // The role comes from the token subject, as it was when the token was signed, not from
            // Redis.
            UserDetail user = JsonUtils.parse(claims.getSubject(), UserDetail.class);
            if (!Arrays.asList(roleNeed.value()).contains(user.getRole())) {
                throw new ResponseStatusException(HttpStatus.FORBIDDEN, "无权限");
            }
        }
        return true;
    }
}
