package com.garnedor.hussar.core.cache;

/**
 * Cache 接口，用于存储数据。
 *
 */
public interface Cache{

    /**
     * Returns the removed value, or null when the key is absent.
     */
    Object remove(String key);

    /**
     * 根据 key 获取数据。
     *
     * @param key 数据键
     * @return Object
     */
    Object get(String key);

    /**
     * In DefaultCache a version mismatch counts as a miss and evicts the entry.
     */
    Object get(String key , long version);

    /**
     * put根据 key 存储。
     *
     * @param key 总键
     * @param cacheTime 缓存时间（秒）
     * @param value 数据值
     */
    void put(String key, long cacheTime, Object value);


    void put(String key, long cacheTime, long version, Object value);
}
