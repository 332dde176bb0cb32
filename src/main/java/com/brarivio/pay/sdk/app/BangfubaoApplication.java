package com.brarivio.pay.sdk.app;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context the SDK uses outside of any screen (preferences, device info,
 * toasts, request headers) and the times BaseActivity uses to measure how long the app stayed in
 * the background.
 *
 * A host app either uses this class as its Application, or, when it has its own Application,
 * sets {@link #context} to its application context before calling BangfubaoHelper.
 */
public class BangfubaoApplication extends Application {

    /** 应用上下文 */
    public static Context context;

    /** 进入后台的时间（毫秒），BaseActivity.onStop 记录 */
    public static long mBeforeTime;

    /** 回到前台的时间（毫秒），BaseActivity.onResume 记录 */
    public static long mCurrentTime;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
