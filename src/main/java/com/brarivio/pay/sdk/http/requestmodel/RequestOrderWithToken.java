/*
 * Builds the OAPPMCA1.CHECK_ORDER request body, which holds only a token.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestOrderWithToken extends RequestBase {
    private String TOKEN;

    public RequestOrderWithToken(String TOKEN) {
        super(OAPPMCA1.CHECK_ORDER);
        this.TOKEN = TOKEN;
    }

    @Override
    protected JSONObject onRequestArgs_body() throws Exception {
        // The token is sent as given, and a null token yields an empty body.
        JSONObject body = new JSONObject();
        body.put("TOKEN", this.TOKEN);
        return body;
    }
}
