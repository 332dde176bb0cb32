/*
 * Holds the remaining login attempt count from a password-check reply, parsed from the params text
 * into a string without converting it to a number.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆验证，剩余登陆次数
 */
public class ResponseValitPwd extends ResponseBase {

    /**
     * 剩余几次
     */
    private String LEFT_TRY_TIME;


    /**
     * Text that isEmpty reports as empty changes nothing. A missing LEFT_TRY_TIME key gives an
     * empty string.
     */
    public void parseResponseParams() throws JSONException {
        String responseParameters = getResponseParams();
        if (!StringUtils.isEmpty(responseParameters)) {
            JSONObject jsonObject = new JSONObject(responseParameters);
            setLEFT_TRY_TIME(jsonObject.optString("LEFT_TRY_TIME"));
        }
    }

    public String getLEFT_TRY_TIME() {
        return LEFT_TRY_TIME;
    }

    public void setLEFT_TRY_TIME(String LEFT_TRY_TIME) {
        this.LEFT_TRY_TIME = LEFT_TRY_TIME;
    }
}
