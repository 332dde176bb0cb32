/*
 * Exposes native payment calls to web pages through a JsBridge module registered under the name
 * "native". Each static bridge method passes the page's JSON string to WebViewActivity together
 * with a Runnable. When the activity runs that Runnable, the page's callback receives the current
 * value of the static jsonResult.
 */
package com.brarivio.pay.sdk.activity.web;

import com.apkfuns.jsbridge.JSCallback;
import com.apkfuns.jsbridge.JsModule;

public class NativeModule implements JsModule{

    /**
     * Shared by both bridge methods and empty at start; the callback sends whatever was last
     * stored here at the moment the Runnable runs.
     */
    public static String jsonResult = "";

    public static String getJsonResult() {
        return jsonResult;
    }

    public static void setJsonResult(String jsonResult) {
        NativeModule.jsonResult = jsonResult;
    }

    public NativeModule(){
    }

    @Override
    public String getModuleName() {
        return "native";
    }

    public static void BFBSDKPayment(final WebViewActivity activity, String jsonStr, final JSCallback callback){
        activity.doStartPaymentActivity(jsonStr, new Runnable() {
            @Override
            public void run() {
                callback.apply(jsonResult);
            }
        });
    }

    public static void BFBSDKVerifyPayPassword(final WebViewActivity activity, String jsonStr, final JSCallback callback){
        activity.doVerifyPaymentPassword(jsonStr, new Runnable() {
            @Override
            public void run() {
                callback.apply(jsonResult);
            }
        });
    }
}
