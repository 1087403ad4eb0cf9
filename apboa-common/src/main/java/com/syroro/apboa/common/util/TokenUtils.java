package com.syroro.apboa.common.util;

import com.syroro.apboa.common.exception.NotAuthException;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import jakarta.servlet.http.HttpServletRequest;

import java.nio.charset.StandardCharsets;

import javax.crypto.SecretKey;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Reads the token of the current request and checks it with the HMAC secret {@code apboa.jwt.secret}.
 */
@Component
public class TokenUtils {

    /**
     * Static so the static methods can use it. It is set when Spring builds this bean, which they
     * depend on having happened.
     */
    private static SecretKey key;

    public TokenUtils(@Value("${apboa.jwt.secret}") String secret) {
        // hmacShaKeyFor rejects secrets under 256 bits, i.e. fewer than 32 UTF-8 bytes, so startup
        // fails.
        key = Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The token of the current request: the {@code Authorization} header (with or without
     * {@code Bearer }), else the {@code token} parameter, which a browser WebSocket handshake needs.
     */
    public static String getToken() {
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        // No request is bound to this thread, as in a background task. Null then becomes a 401 in
        // parseAndValidateToken.
        if (attributes == null) {
            return null;
        }
        HttpServletRequest request = attributes.getRequest();
        String header = request.getHeader("Authorization");
        if (StringUtils.hasText(header)) {
            // "Bearer abc" yields "abc"; a header without the prefix is used whole.
            return header.startsWith("Bearer ") ? header.substring("Bearer ".length()) : header;
        }
        return request.getParameter("token");
    }

    public static Claims parseAndValidateToken(String token) {
        // Null, empty and blank tokens all count as not logged in.
        if (!StringUtils.hasText(token)) {
            throw new NotAuthException("用户未登录");
        }
        try {
            // Also rejects an expired token when the token carries an expiry.
            return Jwts.parser().verifyWith(key).build().parseSignedClaims(token).getPayload();
        } catch (JwtException | IllegalArgumentException e) {
            // Signature, format and expiry failures all map to the same 401.
            throw new NotAuthException("token 无效或已过期");
        }
    }
}
