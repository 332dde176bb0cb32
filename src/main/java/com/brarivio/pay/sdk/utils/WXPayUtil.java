/*
 * Handles a WeChat payment request by checking whether the client package is installed and showing
 * a toast in either case. No payment request is sent, so the order stays unpaid. The order fields
 * only appear in the debug log.
 */
package com.brarivio.pay.sdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * 微信支付。
 * <p>
 * 本构建不含微信开放平台 SDK，无法向微信客户端发起支付请求：pay() 只提示用户，订单保持未支付。
 * 未安装微信时提示安装微信；已安装时提示暂不支持微信支付。
 */
public class WXPayUtil {

    /** 微信客户端的包名 */
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private final String orderToken;
    private final String merchOrderNo;
    private final String appId;
    private final Activity activity;

    public WXPayUtil(String orderToken, String merchOrderNo, String appId, Activity activity) {
        this.orderToken = orderToken;
        this.merchOrderNo = merchOrderNo;
        this.appId = appId;
        this.activity = activity;
    }

    public void pay() {
        // Logged only when DebugUtil.DEBUG is set.
        DebugUtil.i("WXPayUtil", "微信支付 orderToken=" + orderToken + " merchOrderNo=" + merchOrderNo
                + " appId=" + appId);
        if (!isWXAppInstalled()) {
            CustomToast.showToast(activity, "请先安装微信客户端", 3000);
        } else {
            CustomToast.showToast(activity, "当前版本暂不支持微信支付，请选择其他支付方式", 3000);
        }
    }

    private boolean isWXAppInstalled() {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that is
            // read as not installed.
            activity.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
