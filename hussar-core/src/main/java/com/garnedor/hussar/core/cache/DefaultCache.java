/*
 * Stores entries in a size-bounded LRU map guarded by a single ReentrantLock, so every get, put
 * and remove runs under that lock. put wraps the value in a CacheEntry whose expiry is the current
 * time plus cacheTime seconds. Expiry is checked only when an entry is read, so stale entries are
 * evicted on read. The versioned get also evicts on a version mismatch, and each successful read
 * increments the entry's hit count.
 */
package com.garnedor.hussar.core.cache;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 默认缓存类
 *
 */
@SuppressWarnings("rawtypes")
public class DefaultCache implements Cache {
	
	/**
	 * Access-ordered (LRULinkedHashMap passes true for access order), so even a get reorders the
	 * map, which is why reads also take the lock.
	 */
	private LRULinkedHashMap<String, CacheEntry> cache=null;
	private ReentrantLock lock = null;
	
	public DefaultCache(int maxEntries)
	{
		cache = new LRULinkedHashMap<String, CacheEntry>(maxEntries);
		// false selects a non-fair lock.
		lock = new ReentrantLock(false);
	}

    /**
     * 获取数据的方法。
     *
     * @param key 数据键
     * @return 返回缓存数据。
     */
    @Override
    public Object get(String key) {
    	lock.lock();
    	try
    	{
    		 CacheEntry entry = cache.get(key);
    	        if (entry == null) {
    	            return null;
    	        }
    	        // The >= comparison means an entry stored with cacheTime 0 is already expired on
    	        // its first read.
    	        if (System.currentTimeMillis() >= entry.getExpires()) {
    	            cache.remove(key);
    	            return null;
    	        }
    	        // 累加命中次数
    	        entry.setHits(entry.getHits()+1);
    	        return entry.getValue();
    	}finally
    	{
    		lock.unlock();
    	}
       
    }

    /**
     * 根据 key 移除缓存数据
     *
     * @param key 数据键。
     * @return 返回被移除的缓存数据。
     */
	@Override
	public Object remove(String key) {
		lock.lock();
		try {
			// The value is returned whether or not the entry has expired, because remove does not
			// check expiry.
			CacheEntry entry = cache.remove(key);
			if(entry == null) {
				return null;
			}
			return entry.getValue();
		} finally {
			lock.unlock();
		}
	}

    /**
     * 根据 key 和 version 获取数据。
     *
     * @param key 数据键
     * @param version 版本号
     * @return 返回缓存数据。
     */
    @Override
    public Object get(String key, long version) {

        lock.lock();
    	try
    	{
    		 CacheEntry entry = cache.get(key);
    	        if (entry == null) {
    	            return null;
    	        }
    	        // Any mismatch removes the entry, so a reader asking for an older version also
    	        // discards an entry stored under a newer one.
    	        if (entry.getExpires() <= System.currentTimeMillis() || entry.getVersion() != version) {
    	            cache.remove(key);
    	            return null;
    	        }
    	        // 命中次数累加。
    	        entry.setHits(entry.getHits()+1);
    	        return entry.getValue();
    	}finally
    	{
    		lock.unlock();
    	}
    }

    /**
     * 根据 key,value 存储。
     *
     * @param key：键
     * @param cacheTime：缓存时间
     * @param value：值

     */
    @Override
    public void put(String key, long cacheTime, Object value) {
    	lock.lock();
    	try
		{
			CacheEntry entry = new CacheEntry(value);
	        // Seconds are converted to milliseconds, so cacheTime 60 gives now plus 60000; zero or
	        // a negative value makes the next get return null.
	        entry.setExpires(System.currentTimeMillis() + cacheTime * 1000);
	        // Replaces any entry under the same key, which resets hits to 0; once the size exceeds
	        // maxEntries, the least recently accessed entry is dropped.
	        cache.put(key, entry);
		}finally
		{
			lock.unlock();
		}
       
    }

    /**
     * 根据 key,value 和版本号存储。
     *
     * @param key：键
     * @param cacheTime：缓存时间
     * @param version：版本号
     * @param value：值
     */
    @Override
    public void put(String key, long cacheTime, long version, Object value) {
    	lock.lock();
    	try
		{
			CacheEntry entry = new CacheEntry(value);
	        entry.setExpires(System.currentTimeMillis() + cacheTime * 1000);
	        entry.setVersion(version);
	        cache.put(key, entry);
		}finally
		{
			lock.unlock();
		}
       
    }
}
