/*
 * Sends an order number and a trade type, both unchanged strings, as the body of the
 * OAPPMCA1.DEAL_ORDER_DETAIL request.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestDealDetail extends RequestBase {

	/**
	 * 获取交易详情
	 */
	
	private String ORDER_NO;
	private String TRADE_TYPE;

	public RequestDealDetail(String ORDER_NO, String TRADE_TYPE) {
		super(OAPPMCA1.DEAL_ORDER_DETAIL);
		this.ORDER_NO = ORDER_NO;
		this.TRADE_TYPE = TRADE_TYPE;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		// If either argument is null, org.json's put leaves its key out of the body.
		JSONObject body = new JSONObject();
		body.put("ORDER_NO", this.ORDER_NO);
		body.put("TRADE_TYPE", this.TRADE_TYPE);
		return body;
	}
}
