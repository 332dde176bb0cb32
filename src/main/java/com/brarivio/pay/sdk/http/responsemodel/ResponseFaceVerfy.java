/*
 * Keeps two string values, VALID_STS and JRN_NO, read from the JSON response text.
 * parseResponseParams sets both via optString, so a missing key becomes "". It skips all work when
 * the text is empty, leaving the earlier values, which are null before any parse.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseFaceVerfy extends ResponseBase {
    public String getVALID_STS() {
        return VALID_STS;
    }

    public void setVALID_STS(String value) {
        this.VALID_STS = value;
    }

    private String VALID_STS;
    public String getJRN_NO() {
        return JRN_NO;
    }

    public void setJRN_NO(String value) {
        this.JRN_NO = value;
    }

    private String JRN_NO;

    @Override
    public void parseResponseParams() throws JSONException {
        String params = getResponseParams();
        if (!StringUtils.isEmpty(params)) {
            JSONObject tRoot = new JSONObject(params);
            setVALID_STS(tRoot.optString("VALID_STS"));
            setJRN_NO(tRoot.optString("JRN_NO"));
        }
    }
}
