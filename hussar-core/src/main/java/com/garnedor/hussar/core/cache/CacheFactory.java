package com.garnedor.hussar.core.cache;

/**
 * CacheFactory 类，用于构建缓存实例。
 *
 */
public class CacheFactory {

    /**
     * 缓存单例实例。
     */
	private static final Cache instance = new DefaultCache(10000) ;

    /**
     * 私有构造器用于防止实例化。
     */
    private CacheFactory(){
        // do nothing
    }

    /**
     * 获取缓存实例。
     *
     * @return 构建好的缓存实例。
     */
    public static Cache getInstance(){
        return instance;
    }

}
