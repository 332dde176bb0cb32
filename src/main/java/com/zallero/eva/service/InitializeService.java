/*
 * Moves network setup off the main thread: start() sends this IntentService an Intent carrying the
 * INIT action, and onHandleIntent runs performInit only for that action. performInit configures
 * the shared OkHttpUtils instance.
 */
package com.zallero.eva.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.ab.base.common.util.LogUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.cache.CacheMode;

public class InitializeService extends IntentService {


    private static final String ACTION_INIT_WHEN_APP_CREATE = "com.zallero.eva.service.action.INIT";


    public InitializeService(String name) {
        super("InitializeService");
    }

    /**
     * The system creates services through a no-argument constructor, so this one must stay.
     */
    public InitializeService() {
        super("InitializeService");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction(ACTION_INIT_WHEN_APP_CREATE);
        context.startService(intent);
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A null intent or any other action does nothing, so setup happens only through start().
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_INIT_WHEN_APP_CREATE.equals(action)) {
                performInit();
            }
        }
    }

    private void performInit() {
        LogUtil.d("performInit begin:" + System.currentTimeMillis());
        initOkHttp();
    }

    /**
     * All three timeouts are 60000 ms (60 s), caching is off and the retry count is 0, so a failed
     * request is not retried. Any exception thrown while configuring is printed and swallowed.
     */
    private void initOkHttp() {
        //初始化网络请求框架
        OkHttpUtils.init(getApplication());
        try {
            OkHttpUtils
                    .getInstance()
                    .setConnectTimeout(60000L)                               //全局的连接超时时间
                    .setReadTimeOut(60000L)                                  //全局的读取超时时间
                    .setWriteTimeOut(60000L)                                 //全局的写入超时时间
                    .setCacheMode(CacheMode.NO_CACHE)   //全局的默认缓存模式
                    .setCacheTime(-1L)                                                  //全局的缓存过期时间
                    .setRetryCount(0);                                                 //超时重连次数
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
