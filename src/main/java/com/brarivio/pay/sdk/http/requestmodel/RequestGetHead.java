/*
 * Builds the OAPPMCA1.GET_HEAD request body, which holds only a user ID.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestGetHead extends RequestBase {
	/**
	 * 获取用户头像
	 */
	
	private String USER_ID;

	public RequestGetHead(String USER_ID) {
		
		// The base class is given the operation constant before USER_ID is stored.
		super(OAPPMCA1.GET_HEAD);
		this.USER_ID = USER_ID;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		JSONObject body = new JSONObject();
		body.put("USER_ID", this.USER_ID);
		return body;
	}

}
