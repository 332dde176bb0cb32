/*
 * Turns a plain Dialog into a blocking loading overlay built from the given layout and returns it
 * unshown.
 */
package com.brarivio.pay.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 对话框工具类
 */
public class DialogUtil {

    /**
     * 创建加载中对话框，内容为 layoutRes 布局；不可取消，背景透明。调用者负责 show/dismiss。
     */
    public static Dialog createLoadingDialog(Context context, int layoutRes) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutRes);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // Removes the default dialog frame so only the layout's own drawing shows. getWindow
            // may return null, hence the check.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
