/*
 * Shows a spinner dialog, which outside touches cannot dismiss, for the length of a request, and
 * leaves parsing and delivery to JsonCallback. onBefore creates and shows the dialog on the thread
 * that calls execute. onAfter, which runs on the main thread after onSuccess or onError, dismisses
 * it.
 */
package com.ab.base.common.util.ok.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 与 JsonCallback 相同，请求期间在页面上显示加载对话框
 */
public abstract class DialogCallback<T> extends JsonCallback<T> {
    private final Context callbackContext;
    private ProgressDialog loadingDialog;

    public DialogCallback(Context context) {
        this.callbackContext = context;
    }

    @Override
    public void onBefore() {
        // A finishing Activity gets no dialog, and onAfter then finds loadingDialog null or hidden
        // and does nothing.
        if (callbackContext instanceof Activity && ((Activity) callbackContext).isFinishing()) {
            return;
        }
        loadingDialog = new ProgressDialog(callbackContext);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("请求网络中...");
        loadingDialog.show();
    }

    @Override
    public void onAfter() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
