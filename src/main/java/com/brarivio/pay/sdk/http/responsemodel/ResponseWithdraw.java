/*
 * Holds the order number from a withdrawal reply, read from the params text by
 * parseResponseParams.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现返回model
 */
public class ResponseWithdraw extends ResponseBase {

    /**
     * 订单号
     */
    private String ORDER_NO;

    /**
     * Malformed JSON throws JSONException to the caller. Text that isEmpty reports as empty skips
     * parsing, and a missing ORDER_NO key stores an empty string.
     */
    public void parseResponseParams() throws JSONException {
        String responseParameters = getResponseParams();
        if (!StringUtils.isEmpty(responseParameters)) {
            JSONObject jsonObject = new JSONObject(responseParameters);
            setORDER_NO(jsonObject.optString("ORDER_NO"));
        }
    }

    public String getORDER_NO() {
        return ORDER_NO;
    }

    public void setORDER_NO(String ORDER_NO) {
        this.ORDER_NO = ORDER_NO;
    }
}
