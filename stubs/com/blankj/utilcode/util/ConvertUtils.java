// Stand-in for utilcode's ConvertUtils (the served utilcode is AndroidX-only): only the members the app calls.
package com.blankj.utilcode.util;

public final class ConvertUtils {

    private ConvertUtils() {
    }

    /** Density-independent pixels to pixels, rounded to the nearest pixel. */
    public static int dp2px(float dpValue) {
        float density = Utils.getApp().getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
