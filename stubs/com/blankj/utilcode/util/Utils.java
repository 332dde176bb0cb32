// Stand-in for utilcode's Utils (the served utilcode is AndroidX-only): only the members the app calls.
package com.blankj.utilcode.util;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the Application given to {@link #init(Application)} for the other utilities of this package.
 */
public final class Utils {

    private static Application sApp;
    private static Handler sMainHandler;

    private Utils() {
    }

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        if (sApp == null) {
            throw new IllegalStateException("Utils.init(Application) has not been called");
        }
        return sApp;
    }

    /** Runs the task now when on the main thread, else posts it to the main thread. */
    static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
            return;
        }
        synchronized (Utils.class) {
            if (sMainHandler == null) {
                sMainHandler = new Handler(Looper.getMainLooper());
            }
        }
        sMainHandler.post(task);
    }
}
