/*
 * Builds the OAPPMCA1.QUERY_NUM_ATTRIBUTION request body, which holds only a phone number.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestNumAttribution extends RequestBase {
	/**
	 * 查询号码归属
	 */
	private String PHONE_NO;
	
	public RequestNumAttribution(String PHONE_NO) {
		super(OAPPMCA1.QUERY_NUM_ATTRIBUTION);
		this.PHONE_NO = PHONE_NO;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		   // The phone number is not normalized, so spaces or a country prefix are sent exactly as
		   // given.
		   JSONObject body = new JSONObject();
	        body.put("PHONE_NO", this.PHONE_NO);
	        return body;	
	}

}
