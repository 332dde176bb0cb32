/*
 * Holds a SIGN string and a CERT string read from the JSON response text. parseResponseParams
 * fills both only when the text is non-empty, and absent keys become "" via optString.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseGetMercSign extends ResponseBase {
    
    public String getSIGN() {
        return SIGN;
    }
    
    public void setSIGN(String value) {
        this.SIGN = value;
    }
    
    private String SIGN;
    
    public String getCERT() {
        return CERT;
    }
    
    public void setCERT(String value) {
        this.CERT = value;
    }
    
    private String CERT;
    
    @Override
    public void parseResponseParams() throws JSONException {
        // 转化json结构
        String params = getResponseParams();
        if (!StringUtils.isEmpty(params)) {
            // Parsing happens before any setter, so malformed JSON throws JSONException and leaves
            // both fields as they were.
            JSONObject tRoot = new JSONObject(params);
            setSIGN(tRoot.optString("SIGN"));
            setCERT(tRoot.optString("CERT"));
        }
    }
    
}
