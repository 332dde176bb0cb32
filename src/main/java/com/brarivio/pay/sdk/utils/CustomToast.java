/*
 * Shows one toast at a time from a single static slot: each showToast call cancels the toast held
 * there before making and showing the new one. The resource-id and short overloads resolve the
 * text and default to centered placement, then pass it to the six-argument String method, the only
 * one that touches the slot.
 */
package com.brarivio.pay.sdk.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 自定义 Toast：同一时间只显示一个，新的提示替换旧的。
 * 时长以毫秒给出，不少于 3500 毫秒按长提示显示，否则按短提示显示。
 */
public class CustomToast {

    private static Toast mToast;

    public static void alertToast(Context context, int resId) {
        showToast(context, context.getString(resId), 2000);
    }

    public static void showToast(Context context, String msg, int duration) {
        showToast(context, msg, duration, Gravity.CENTER, 0, 0);
    }

    public static void showToast(Context context, int resId, int duration, int gravity,
                                 int xOffset, int yOffset) {
        showToast(context, context.getString(resId), duration, gravity, xOffset, yOffset);
    }

    public static void showToast(Context context, String msg, int duration, int gravity,
                                 int xOffset, int yOffset) {
        // Null context or empty text is dropped silently, and the previous toast stays on screen.
        if (context == null || msg == null || msg.length() == 0) {
            return;
        }
        if (mToast != null) {
            mToast.cancel();
        }
        // Example: alertToast passes 2000, which gives LENGTH_SHORT, and 3500 or more gives
        // LENGTH_LONG. The application context keeps the cached toast from referring to the
        // caller's context.
        mToast = Toast.makeText(context.getApplicationContext(), msg,
                duration >= 3500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        mToast.setGravity(gravity, xOffset, yOffset);
        mToast.show();
    }
}
