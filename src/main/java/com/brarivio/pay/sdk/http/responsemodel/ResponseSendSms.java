/*
 * Holds the resend countdown, code and channel from an SMS-sending reply. parseResponseParams
 * fills them from the params text, and until something sets them the fields are null.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回类型
 */
public class ResponseSendSms extends ResponseBase {
    //短信倒计时
    private String RESEND_TIME;
    //短信验证码
    private String SMS_CODE;
    //短信通道
    private String SMS_CHANNEL;

    public String getRESEND_TIME() {
        return RESEND_TIME;

    }

    public void setRESEND_TIME(String RESEND_TIME) {
        this.RESEND_TIME = RESEND_TIME;
    }

    public String getSMS_CODE() {
        return SMS_CODE;
    }

    public void setSMS_CODE(String SMS_CODE) {
        this.SMS_CODE = SMS_CODE;
    }

    public String getSMS_CHANNEL() {
        return SMS_CHANNEL;
    }

    public void setSMS_CHANNEL(String SMS_CHANNEL) {
        this.SMS_CHANNEL = SMS_CHANNEL;
    }

    /**
     * Invalid JSON throws JSONException to the caller. Text that StringUtils.isEmpty reports as
     * empty leaves every field as it was.
     */
    public void parseResponseParams() throws JSONException {
        String responseParameters = getResponseParams();
        if (!StringUtils.isEmpty(responseParameters)) {
            JSONObject jsonObject = new JSONObject(responseParameters);
            // A missing key gives an empty string, not null.
            setRESEND_TIME(jsonObject.optString("RESEND_TIME"));
            setSMS_CODE(jsonObject.optString("SMS_CODE"));
            setSMS_CHANNEL(jsonObject.optString("SMS_CHANNEL"));
        }
    }

}
