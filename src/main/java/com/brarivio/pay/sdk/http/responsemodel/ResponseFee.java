/*
 * Reads a single FEE string from the JSON response text in parseResponseParams. A missing key
 * yields "", empty text leaves FEE unchanged, and malformed JSON throws JSONException to the
 * caller.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseFee extends ResponseBase {

    public String getFEE() {
        return FEE;
    }

    public void setFEE(String value) {
        this.FEE = value;
    }

    private String FEE;

    @Override
    public void parseResponseParams() throws JSONException {
        String params = getResponseParams();
        if (!StringUtils.isEmpty(params)) {
            JSONObject tRoot = new JSONObject(params);
            setFEE(tRoot.optString("FEE"));
        }
    }
}
