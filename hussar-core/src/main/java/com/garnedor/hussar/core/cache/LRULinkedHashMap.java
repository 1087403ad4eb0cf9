package com.garnedor.hussar.core.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LRU 缓存实现类，继承自 LinkedHashMap。
 *
 * @param <K> 缓存键的泛型
 * @param <V> 缓存值的泛型
 */
public class LRULinkedHashMap<K, V> extends
        LinkedHashMap<K, V> {
	private static final long serialVersionUID = 1L;
	
	private final int maxEntries;
	
    /**
     * 构造方法。
     *
     * @param maxEntries 最大条目数
     */
    public LRULinkedHashMap(final int maxEntries) {
        super((int) Math.ceil(maxEntries / 0.75) + 1, 0.75f, true);
        this.maxEntries = maxEntries;
    }
    /**
     * 移除最老的条目。
     *
     * @param eldest 最老的条目
     * @return 是否移除最老的条目。
     */
    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        if (this.size() > maxEntries) {
            return true;
        }
        return false;
    }
}
