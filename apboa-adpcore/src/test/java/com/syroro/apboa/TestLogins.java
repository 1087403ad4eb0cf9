package com.syroro.apboa;

import com.syroro.apboa.common.enums.Role;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Date;

import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * Signs a user in for a test as the sign-in service would: a token whose subject is the user
 * detail, and the login entry in Redis.
 */
public final class TestLogins {

    private TestLogins() {
    }

    /**
     * Valid for ten minutes and signed with the secret's UTF-8 bytes, which must be at least 32.
     * Without the Redis entry it is still no login.
     */
    public static String token(String secret, long userId, Role role) {
        return Jwts.builder()
                .subject("{\"id\":" + userId + ",\"role\":\"" + role + "\"}")
                .expiration(new Date(System.currentTimeMillis() + 600_000))
                .signWith(Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8)))
                .compact();
    }

    /**
     * The entry lives under the prefix plus the raw token, also for ten minutes.
     */
    public static String login(StringRedisTemplate redis, String secret, long userId, Role role) {
        String token = token(secret, userId, role);
        redis.opsForValue().set("LOGIN-USER-KEY" + token, "{\"id\":" + userId + "}", Duration.ofMinutes(10));
        return token;
    }
}
