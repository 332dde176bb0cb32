/*
 * Supplies device identifiers: a per-install random id kept in private SharedPreferences and
 * cached in the static UUID field, the system ANDROID_ID with that id as its fallback, and the
 * Build model and maker strings.
 */
package com.brarivio.pay.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 设备信息工具类
 */
public class DeviceUtil {

    private static final String PREFS_NAME = "bfb_device";
    private static final String KEY_UUID = "device_uuid";

    /**
     * 本机标识，第一次 getMyUUID 之后缓存在这里
     */
    public static String UUID = "";

    /**
     * 本机标识：第一次生成一个随机 UUID 并保存，以后一直返回同一个值
     */
    public static synchronized String getMyUUID(Context context) {
        // Once UUID is filled, later calls skip SharedPreferences. Because the method is
        // synchronized, two first callers can't produce different ids.
        if (!TextUtils.isEmpty(UUID)) {
            return UUID;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            // A random UUID without its four hyphens, 32 hex characters. apply() writes
            // asynchronously, but the value is cached in UUID below, so this process sees it at
            // once.
            uuid = java.util.UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        UUID = uuid;
        return uuid;
    }

    /**
     * 设备号：ANDROID_ID，取不到时用本机 UUID
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID falls back to the stored per-install id.
        if (TextUtils.isEmpty(androidId)) {
            return getMyUUID(context);
        }
        return androidId;
    }

    /**
     * 设备型号，例如 "Pixel 7"
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 设备厂商（品牌），例如 "Google"
     */
    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }
}
