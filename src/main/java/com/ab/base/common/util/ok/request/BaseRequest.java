/*
 * Holds the headers, parameters and cache settings that GET and POST requests share, and runs them
 * asynchronously on the OkHttp client from OkHttpUtils. execute builds the Call from the
 * subclass's generateRequest and calls onBefore. It may then deliver a cached body, and it
 * enqueues the call. Each final outcome is posted to the delivery Handler as onSuccess or onError,
 * followed by onAfter. Cached bodies live in a private SharedPreferences file under cacheKey, with
 * a "_time" entry holding when each was saved.
 */
package com.ab.base.common.util.ok.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.cache.CacheMode;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.common.util.ok.model.HttpParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * PostRequest 与 GetRequest 共用的部分：请求头、参数、缓存和执行
 *
 * @param <T> 回调解析出的数据类型
 */
public abstract class BaseRequest<T> {
    private static final String CACHE_SP_NAME = "okhttp_cache";
    private static final String CACHE_TIME_SUFFIX = "_time";

    protected final String url;
    protected final Headers.Builder headers = new Headers.Builder();
    protected final HttpParams params = new HttpParams();
    protected CacheMode cacheMode;
    protected String cacheKey;

    BaseRequest(String url) {
        this.url = url;
        // Each request starts with the global cache mode, which a subclass may override before
        // execute.
        this.cacheMode = OkHttpUtils.getInstance().getCacheMode();
    }

    /**
     * 生成 okhttp 请求
     */
    protected abstract Request generateRequest(Request.Builder builder);

    /**
     * 默认缓存 key 中的参数部分
     */
    protected String cacheParams() {
        // The same url with the same parameters in the same order gives the same default key.
        return params.urlParamsMap.toString();
    }

    void putHeader(String key, String value) {
        if (key != null && value != null) {
            headers.set(key, value);
        }
    }

    /**
     * 异步执行，回调在主线程
     */
    public <R> void execute(final JsonCallback<R> callback) {
        final OkHttpUtils okHttpUtils = OkHttpUtils.getInstance();
        final Handler delivery = okHttpUtils.getDelivery();
        final Call call = okHttpUtils.getOkHttpClient()
                .newCall(generateRequest(new Request.Builder().headers(headers.build())));
        // Runs synchronously before any cached result is posted, so onBefore always precedes
        // onCacheSuccess.
        callback.onBefore();

        if (cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST) {
            // The derived key is stored in the field, so calling execute again on this object
            // reuses it.
            if (cacheKey == null) {
                // 未指定 cacheKey 时按 url 与请求参数区分缓存
                cacheKey = url + cacheParams();
            }
            String cached = readCache();
            if (cached != null) {
                try {
                    // The cached body goes through the same parsing and errorCode check as a
                    // network body.
                    final R data = callback.convertResponse(cached);
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCacheSuccess(data, call);
                        }
                    });
                } catch (Exception ignored) {
                    // 缓存无法解析时只走网络
                }
            }
        }

        call.enqueue(new Callback() {
            // This counter lives in the one Callback that each clone is enqueued with, so it
            // counts across all retries. A retry count of 2 gives at most three attempts.
            // Cancelled calls are not retried.
            private int retried = 0;

            @Override
            public void onFailure(Call failedCall, final IOException e) {
                if (retried < okHttpUtils.getRetryCount() && !failedCall.isCanceled()) {
                    retried++;
                    failedCall.clone().enqueue(this);
                    return;
                }
                // The failure comes from the network, so there is no response to pass.
                deliverError(delivery, callback, failedCall, null, e);
            }

            @Override
            public void onResponse(final Call doneCall, final Response response) {
                final R data;
                String body;
                try {
                    body = response.body().string();
                    // The body is parsed before the status is checked. An unparsable error page
                    // reports the parse exception, while a parsable non-2xx body reports "HTTP
                    // <code>".
                    data = callback.convertResponse(body);
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                } catch (Exception e) {
                    deliverError(delivery, callback, doneCall, response, e);
                    return;
                }
                // Only bodies that parsed and passed the BaseBean success check reach the cache.
                if (cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST) {
                    writeCache(body);
                }
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(data, doneCall, response);
                        callback.onAfter();
                    }
                });
            }
        });
    }

    /**
     * onError and onAfter go in one Runnable, so onAfter directly follows the result on the main
     * thread.
     */
    private static <R> void deliverError(Handler delivery, final JsonCallback<R> callback, final Call call,
                                         final Response response, final Exception e) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
                callback.onAfter();
            }
        });
    }

    private SharedPreferences cacheSp() {
        return OkHttpUtils.getInstance().getContext().getSharedPreferences(CACHE_SP_NAME, Context.MODE_PRIVATE);
    }

    private String readCache() {
        SharedPreferences sp = cacheSp();
        long cacheTime = OkHttpUtils.getInstance().getCacheTime();
        long savedAt = sp.getLong(cacheKey + CACHE_TIME_SUFFIX, 0L);
        // A cacheTime of zero or less never expires. With cacheTime 60000 and a body saved 90000
        // ms ago, the result is null. A missing time entry reads as 0, which counts as expired
        // whenever cacheTime is positive.
        if (cacheTime > 0 && System.currentTimeMillis() - savedAt > cacheTime) {
            return null;
        }
        return sp.getString(cacheKey, null);
    }

    private void writeCache(String body) {
        // The body and its time are saved in one edit; apply writes them asynchronously.
        cacheSp().edit()
                .putString(cacheKey, body)
                .putLong(cacheKey + CACHE_TIME_SUFFIX, System.currentTimeMillis())
                .apply();
    }
}
