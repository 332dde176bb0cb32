/*
 * Reads the PUBKEY string from the JSON response text. parseResponseParams skips empty text,
 * stores "" when the key is missing, and lets malformed JSON raise JSONException to the caller.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseGetPublicKey extends ResponseBase {
    public String getPUBKEY() {
        return PUBKEY;
    }

    public void setPUBKEY(String value) {
        this.PUBKEY = value;
    }

    private String PUBKEY;

    @Override
    public void parseResponseParams() throws JSONException {
        String params = getResponseParams();
        if (!StringUtils.isEmpty(params)) {
            JSONObject tRoot = new JSONObject(params);
            setPUBKEY(tRoot.optString("PUBKEY"));
        }
    }
}
