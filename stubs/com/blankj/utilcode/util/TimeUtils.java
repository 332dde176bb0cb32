// Stand-in for utilcode's TimeUtils (the served utilcode is AndroidX-only): only the members the app
// calls, including the app's local millis2String(long, boolean).
package com.blankj.utilcode.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String PATTERN_NO_SECONDS = "yyyy-MM-dd HH:mm";

    private TimeUtils() {
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    /** Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss" in the default time zone. */
    public static String millis2String(long millis) {
        return millis2String(millis, true);
    }

    /**
     * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss", or as "yyyy-MM-dd HH:mm" when
     * withSeconds is false (the reservation screens, whose times are whole slots).
     */
    public static String millis2String(long millis, boolean withSeconds) {
        String pattern = withSeconds ? PATTERN : PATTERN_NO_SECONDS;
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
