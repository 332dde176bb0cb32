/*
 * Builds the OAPPMCA1.MOB_ORDER_DETAIL request body, which holds a single order number.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestMobOrderDetail extends RequestBase {
	/**
	 * 手机充值订单详情
	 */
	
	private String ORDER_NO;

	public RequestMobOrderDetail(String ORDER_NO) {
		super(OAPPMCA1.MOB_ORDER_DETAIL);
		this.ORDER_NO = ORDER_NO;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		// A null ORDER_NO yields an empty body, because org.json's put removes null-valued keys.
		JSONObject body = new JSONObject();
		body.put("ORDER_NO", this.ORDER_NO);
		return body;
	}
}
