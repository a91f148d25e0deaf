/*
 * Stores objects in Redis as fastjson strings with a time-to-live and reads them back into a
 * requested class.
 */
package com.crm.rely.backend.service;

import com.alibaba.fastjson.JSON;
import com.crm.rely.backend.exception.ServiceException;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/**
 * Redis 存取，值为 JSON
 */
@Service
public class RedisService {

    @Autowired
    private StringRedisTemplate redisTemplate;

    /**
     * millis is the time-to-live in milliseconds; any value already under the key is replaced, and
     * the key expires after that time.
     */
    public void saveObject(String key, Object value, Long millis) throws ServiceException {
        redisTemplate.opsForValue().set(key, JSON.toJSONString(value), millis, TimeUnit.MILLISECONDS);
    }

    public <T> T getObject(String key, Class<T> clazz) throws ServiceException {
        String value = redisTemplate.opsForValue().get(key);
        // A missing or expired key gives null rather than an exception.
        return value == null ? null : JSON.parseObject(value, clazz);
    }
}
