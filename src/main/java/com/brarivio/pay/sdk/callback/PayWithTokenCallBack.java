package com.brarivio.pay.sdk.callback;

/**
 * Told when an order paid through BangfubaoHelper.payWithToken(..., PayWithTokenCallBack) has
 * been paid (the result screen calls it as the user leaves).
 */
public interface PayWithTokenCallBack {

    void onSucess(String msg);
}
