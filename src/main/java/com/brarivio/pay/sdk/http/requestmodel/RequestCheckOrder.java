/*
 * Sends only the order token under CHECK_ORDER; everything else travels in the header built by
 * RequestBase.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

/**
 * 请求校验订单 
 */
public class RequestCheckOrder extends RequestBase {

	private String TOKEN;
	
	public RequestCheckOrder(String token){
		super(OAPPMCA1.CHECK_ORDER);
		this.TOKEN = token;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		JSONObject json=new JSONObject();
		json.put("TOKEN", this.TOKEN);
		return json;
	}

}
