// Stand-in for the app's locally added utilcode CenterToastUtils (not in any served utilcode).
package com.blankj.utilcode.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Shows a toast whose content is a custom view, centred on the screen. The view is set once with
 * one of the setView methods and shown by every later show() until replaced.
 */
public final class CenterToastUtils {

    private static View sView;
    private static Toast sToast;

    private CenterToastUtils() {
    }

    public static void setView(int layoutId) {
        setView(Utils.getApp(), layoutId);
    }

    public static void setView(Context context, int layoutId) {
        sView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static void setView(View view) {
        // A toast window needs a view without a parent; one taken out of an inflated layout is
        // detached from it first.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        sView = view;
    }

    public static void show() {
        show(Utils.getApp());
    }

    public static void show(final Context context) {
        final View view = sView;
        if (view == null) {
            return;
        }
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                }
                Toast toast = new Toast(context);
                toast.setView(view);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                sToast = toast;
                toast.show();
            }
        });
    }
}
