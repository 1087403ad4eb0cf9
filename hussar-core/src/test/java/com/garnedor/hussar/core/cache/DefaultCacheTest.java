package com.garnedor.hussar.core.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class DefaultCacheTest {

    @Test
    void putThenGetUntilRemovedOrExpired() {
        Cache cache = CacheFactory.getInstance();
        cache.put("live", 60, "value");
        assertEquals("value", cache.get("live"));
        assertEquals("value", cache.remove("live"));
        assertNull(cache.get("live"));

        // A lifetime of 0 has already expired, so the entry is never returned.
        cache.put("expired", 0, "value");
        assertNull(cache.get("expired"));
    }

    @Test
    void versionMustMatchAndAMismatchDropsTheEntry() {
        Cache cache = new DefaultCache(10);
        cache.put("key", 60, 2L, "value");
        assertEquals("value", cache.get("key", 2L));
        // A version mismatch returns null and also drops the entry, so asking again with the right
        // version misses too.
        assertNull(cache.get("key", 3L));
        assertNull(cache.get("key", 2L));
    }

    @Test
    void leastRecentlyUsedEntryIsEvicted() {
        LRULinkedHashMap<String, String> map = new LRULinkedHashMap<>(2);
        map.put("a", "1");
        map.put("b", "2");
        // Reading "a" makes it the most recent entry, so adding "c" beyond the capacity of 2
        // evicts "b".
        map.get("a");
        map.put("c", "3");
        assertEquals("[a, c]", map.keySet().toString());
    }
}
