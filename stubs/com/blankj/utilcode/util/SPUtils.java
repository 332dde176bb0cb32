// Stand-in for utilcode's SPUtils (the served utilcode is AndroidX-only): only the members the app calls.
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one SharedPreferences file of the application.
 */
public final class SPUtils {

    private static final String DEFAULT_NAME = "spUtils";
    private static SPUtils sDefault;

    private final SharedPreferences sp;
    private final Context app;

    private SPUtils(Context app) {
        this.app = app;
        this.sp = app.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance() {
        if (sDefault == null || sDefault.app != Utils.getApp()) {
            sDefault = new SPUtils(Utils.getApp());
        }
        return sDefault;
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    /** The stored string, or "" when the key is absent. */
    public String getString(String key) {
        return sp.getString(key, "");
    }
}
