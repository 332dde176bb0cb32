/*
 * Builds the OAPPMCA1.REQUEST_OPENID_AND_TOKEN request body from a merchant ID and a merchant
 * channel string.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestOpenIdAndToken extends RequestBase{
	/**
	 * 支付宝微信支付服务 请求获取OPENID和TOKEN
	 */
	
	private String MERC_ID;
	private String MERC_CNL;
    public RequestOpenIdAndToken(String MERC_ID, String MERC_CNL) {
		super(OAPPMCA1.REQUEST_OPENID_AND_TOKEN);
		this.MERC_ID = MERC_ID;
		this.MERC_CNL = MERC_CNL;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		// Each call returns a new object holding both values, and a null argument drops its key.
		JSONObject body = new JSONObject();
		body.put("MERC_ID", this.MERC_ID);
        body.put("MERC_CNL", this.MERC_CNL);
        return body;
	}


}
