package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng's platform keys. ShareAction refuses a WeChat share until setWeixin has
 * given an app id, as the real SDK does.
 */
public class PlatformConfig {
    private static final Map<String, String[]> sConfigs = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        sConfigs.put("weixin", new String[]{appId, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        sConfigs.put("qzone", new String[]{appId, appKey});
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        sConfigs.put("sina", new String[]{appKey, appSecret, redirectUrl});
    }

    /** The keys given for "weixin", "qzone" or "sina", or null. */
    public static String[] getConfig(String platform) {
        return sConfigs.get(platform);
    }
}
