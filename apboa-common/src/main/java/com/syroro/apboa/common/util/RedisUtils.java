package com.syroro.apboa.common.util;

import lombok.RequiredArgsConstructor;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Reads values from Redis.
 */
@Component
@RequiredArgsConstructor
public class RedisUtils {

    private final StringRedisTemplate stringRedisTemplate;

    /**
     * Null when the key is absent; the login check relies on that.
     */
    public Object get(String key) {
        return stringRedisTemplate.opsForValue().get(key);
    }
}
