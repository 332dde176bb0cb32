/*
 * Reads the user name out of a reply's params text. Until parseResponseParams or the setter runs,
 * getUSER_NAME returns null.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseTransRecInfo extends ResponseBase {
    /**
     用户名称
     */
    private String USER_NAME;


    /**
     * Text that isEmpty reports as empty skips the parse. A missing USER_NAME key stores an empty
     * string, and malformed JSON throws JSONException.
     */
    public void parseResponseParams() throws JSONException {
        String responseParameters = getResponseParams();
        if (!StringUtils.isEmpty(responseParameters)) {
            JSONObject jsonObject = new JSONObject(responseParameters);
            setUSER_NAME(jsonObject.optString("USER_NAME"));
        }
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }
}
