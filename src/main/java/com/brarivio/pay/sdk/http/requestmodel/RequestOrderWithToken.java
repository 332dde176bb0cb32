package com.brarivio.pay.sdk.http.requestmodel;

import org.json.JSONObject;

public class RequestOrderWithToken extends RequestBase {
    private String TOKEN;

    public RequestOrderWithToken(String TOKEN) {
        // The protocol code here is a literal string, not an OAPPMCA1 constant.
        super("sdk4090350In");
        this.TOKEN = TOKEN;
    }

    @Override
    protected JSONObject onRequestArgs_body() throws Exception {
        JSONObject body = new JSONObject();
        body.put("TOKEN", this.TOKEN);
        return body;
    }
}
