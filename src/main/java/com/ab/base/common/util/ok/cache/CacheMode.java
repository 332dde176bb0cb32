package com.ab.base.common.util.ok.cache;

/**
 * 请求的缓存模式
 */
public enum CacheMode {
    /**
     * 不使用缓存
     */
    NO_CACHE,
    /**
     * 先回调缓存（onCacheSuccess），再请求网络；网络成功后更新缓存
     */
    FIRST_CACHE_THEN_REQUEST
}
