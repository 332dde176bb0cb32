/*
 * Builds the OAPPMCA1.APP4080610 request body from a payment password and a protocol number
 * supplied by the caller.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestDeleteBindCard extends RequestBase {

	/***
	 * 解除绑定储蓄卡
	 */

	private String PAY_PASSWORD;
	private String PROTOCOL_NO;

	public RequestDeleteBindCard(String PAY_PASSWORD, String PROTOCOL_NO) {
		super(OAPPMCA1.APP4080610);
		this.PAY_PASSWORD = PAY_PASSWORD;
		this.PROTOCOL_NO = PROTOCOL_NO;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		// Unlike the card-bound requests, PROTOCOL_NO here is the constructor argument and not the
		// base class's getProtocalNo().
		JSONObject body = new JSONObject();
		body.put("PAY_PASSWORD", this.PAY_PASSWORD);
		body.put("PROTOCOL_NO", this.PROTOCOL_NO);
		return body;
	}

}
