/*
 * Gives page JavaScript two calls under the name in JS_NAME: one finishes the hosting activity,
 * the other opens RechargeActivity from it. Both do nothing if the object was built with a null
 * activity.
 */
package com.zallero.eva.ui.activity.js;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.zallero.eva.ui.activity.mine.wallet.RechargeActivity;

public class AliPayCaller {
    public static final String JS_NAME = "androidInterface";
    private Activity mActivity;

    public AliPayCaller(Activity activity) {
        mActivity = activity;
    }

    @JavascriptInterface
    public void closeWindow() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @JavascriptInterface
    public void jumpToRecharge() {
        if (mActivity != null) {
            mActivity.startActivity(new Intent(mActivity, RechargeActivity.class));
        }
    }

}
