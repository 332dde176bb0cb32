/*
 * Builds the OAPPMCA1.GET_MERC_SIGN request body, which wraps a caller-supplied JSONObject.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestGetMercSign extends RequestBase {
	/**
	 * 基础服务 生成商户请求签名
	 */
	
	private JSONObject SRC_DATA;

	public RequestGetMercSign(JSONObject SRC_DATA) {
		super(OAPPMCA1.GET_MERC_SIGN);
		this.SRC_DATA = SRC_DATA;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		JSONObject body = new JSONObject();
		// SRC_DATA is put in as a nested JSON object, not as a string, so it serializes as an
		// embedded object.
		body.put("SRC_DATA", this.SRC_DATA);
		return body;
	}

}
