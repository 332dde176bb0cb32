/*
 * Parses the CAPTCHA and KAP_KEY strings out of the JSON response text. parseResponseParams sets
 * both together with optString, so an absent key becomes "". Empty text leaves both unchanged, and
 * they are null before any parse.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [Description]:获取图片验证码 
 */
public class ResponseGetImageCode extends ResponseBase {
    public String getCAPTCHA() {
        return CAPTCHA;
    }

    public void setCAPTCHA(String value) {
        this.CAPTCHA = value;
    }

    private String CAPTCHA;
    public String getKAP_KEY() {
        return KAP_KEY;
    }

    public void setKAP_KEY(String value) {
        this.KAP_KEY = value;
    }

    private String KAP_KEY;

    @Override
    public void parseResponseParams() throws JSONException {
        // 转化json结构
        String params = getResponseParams();
        if (!StringUtils.isEmpty(params)) {
            // Invalid JSON throws here, so neither field is touched when parsing fails.
            JSONObject tRoot = new JSONObject(params);
            setCAPTCHA(tRoot.optString("CAPTCHA"));
            setKAP_KEY(tRoot.optString("KAP_KEY"));
        }
    }

}
