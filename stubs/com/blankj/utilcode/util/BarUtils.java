// Stand-in for utilcode's BarUtils (the served utilcode is AndroidX-only): only the members the app
// calls, with the Activity arguments of the app's local copy.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;

public final class BarUtils {

    private BarUtils() {
    }

    /** Height of the system status bar in pixels (0 when the system defines none). */
    public static int getStatusBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }

    /** The activity theme's actionBarSize in pixels (0 when the theme sets none). */
    public static int getAttrActionBarHeight(Activity activity) {
        TypedValue value = new TypedValue();
        if (!activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return 0;
        }
        return TypedValue.complexToDimensionPixelSize(value.data, activity.getResources().getDisplayMetrics());
    }
}
