/*
 * Uses the same persistent-ID logic as the ID-card Util, but under its own preferences file, so
 * the liveness license gets a separate ID.
 */
package com.brarivio.pay.sdk.ocrliveness.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 活体检测工具类
 */
public class ConUtil {

    /**
     * Renaming this file or key makes every install generate a fresh ID on its next call.
     */
    private static final String PREFS_NAME = "megvii_liveness";
    private static final String KEY_UUID = "key_uuid";

    /**
     * 联网授权用的设备标识：第一次生成随机 UUID 并保存，以后一直返回同一个值
     */
    public static String getUUIDString(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
