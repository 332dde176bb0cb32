package com.ab.base.common.util.ok;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.ab.base.common.util.ok.cache.CacheMode;
import com.ab.base.common.util.ok.request.GetRequest;
import com.ab.base.common.util.ok.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 网络请求入口：init 后用 getInstance() 做全局设置，用 post/get 发起请求
 */
public class OkHttpUtils {
    private static Application context;
    private static OkHttpUtils instance;

    private final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    private OkHttpClient client;
    /**
     * 回调都在主线程执行
     */
    private final Handler delivery = new Handler(Looper.getMainLooper());
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    /**
     * 缓存有效时间，毫秒；-1 为永不过期
     */
    private long cacheTime = -1L;
    /**
     * 网络失败后的重试次数
     */
    private int retryCount = 0;

    private OkHttpUtils() {
    }

    /**
     * 在 Application 中初始化
     */
    public static void init(Application app) {
        context = app;
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    /**
     * Returns the raw type, so that a chain can be assigned to PostRequest&lt;AnyType&gt; and
     * OkHttpUtils.&lt;AnyType&gt;post(url) still compiles (explicit type arguments are ignored).
     */
    @SuppressWarnings("rawtypes")
    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    @SuppressWarnings("rawtypes")
    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public Application getContext() {
        return context;
    }

    public Handler getDelivery() {
        return delivery;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = clientBuilder.build();
        }
        return client;
    }

    public synchronized OkHttpUtils setConnectTimeout(long connectTimeout) {
        clientBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public synchronized OkHttpUtils setReadTimeOut(long readTimeOut) {
        clientBuilder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public synchronized OkHttpUtils setWriteTimeOut(long writeTimeout) {
        clientBuilder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public OkHttpUtils setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public OkHttpUtils setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public OkHttpUtils setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }
}
