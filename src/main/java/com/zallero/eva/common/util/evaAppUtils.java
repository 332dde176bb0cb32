package com.zallero.eva.common.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.List;

/**
 * 应用级工具与设备信息
 */
public class evaAppUtils {

    /**
     * Device IMEI, filled by SplashActivity once phone permission is granted; sent at login and
     * registration.
     */
    public static String imei = "";

    /**
     * Device MAC address, filled together with imei.
     */
    public static String mac = "";

    /**
     * Push client id, filled by the Getui intent service when it receives one.
     */
    public static String clientid = "";

    private evaAppUtils() {
    }

    /**
     * 当前进程名：API 28 起直接取 Application.getProcessName()，更早的系统在正在运行的进程中按本进程 pid 查找。
     * 找不到时返回 null。
     */
    public static String getCurProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }

    /**
     * 读取 AndroidManifest 中 application 的 meta-data（如渠道名），非字符串的值转为字符串；没有该项时返回 null
     */
    public static String getApplicationMetaValue(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            Object value = metaData.get(name);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
