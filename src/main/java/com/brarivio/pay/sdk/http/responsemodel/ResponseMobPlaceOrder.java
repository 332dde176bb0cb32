/*
 * Holds five order-related strings parsed from the JSON response text: an order number, two
 * amounts, a creation time and BACK_PARAM. parseResponseParams sets each through its setter with
 * optString, so an absent key yields "". It skips empty text, leaving the earlier values, which
 * are null before any parse. Amounts stay as text, so callers must convert them to numbers
 * themselves.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseMobPlaceOrder extends ResponseBase {

    public String getORD_NO() {
        return ORD_NO;
    }

    public void setORD_NO(String value) {
        this.ORD_NO = value;
    }

    private String ORD_NO;
    public String getORD_AMT() {
        return ORD_AMT;
    }

    public void setORD_AMT(String value) {
        this.ORD_AMT = value;
    }

    private String ORD_AMT;
    public String getPAY_AMT() {
        return PAY_AMT;
    }

    public void setPAY_AMT(String value) {
        this.PAY_AMT = value;
    }

    private String PAY_AMT;

    public String getCRT_TM() {
        return CRT_TM;
    }

    public void setCRT_TM(String value) {
        this.CRT_TM = value;
    }

    private String CRT_TM;

    public String getBACK_PARAM() {
        return BACK_PARAM;
    }

    public void setBACK_PARAM(String value) {
        this.BACK_PARAM = value;
    }

    private String BACK_PARAM;

    @Override
    public void parseResponseParams() throws JSONException {
        String params = getResponseParams();
        if (!StringUtils.isEmpty(params)) {
            // Malformed JSON throws JSONException here, before any setter runs, so no field is
            // partly updated.
            JSONObject tRoot = new JSONObject(params);
            setORD_NO(tRoot.optString("ORD_NO"));
            setORD_AMT(tRoot.optString("ORD_AMT"));
            setPAY_AMT(tRoot.optString("PAY_AMT"));
            setCRT_TM(tRoot.optString("CRT_TM"));
            setBACK_PARAM(tRoot.optString("BACK_PARAM"));
        }
    }
}
