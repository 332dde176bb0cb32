/*
 * Builds an ORDER_NO and PROTOCOL_NO body for one of two operations, picked by which constructor
 * is used.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestRechargeResult extends RequestBase {
	private String ORDER_NO;
	private String PROTOCOL_NO;

	public RequestRechargeResult(String ORDER_NO, String PROTOCOL_NO) {
		super(OAPPMCA1.BIND_CARD_RECHARGE);
		this.ORDER_NO = ORDER_NO;
		this.PROTOCOL_NO = PROTOCOL_NO;
	}

	/**
	 * Selects OAPPMCA1.SELECT_ORDER_STATUS and leaves PROTOCOL_NO null, so the body holds only
	 * ORDER_NO.
	 */
	public RequestRechargeResult(String ORDER_NO) {
		super(OAPPMCA1.SELECT_ORDER_STATUS);
		this.ORDER_NO = ORDER_NO;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		JSONObject body = new JSONObject();
		body.put("ORDER_NO", ORDER_NO);
		body.put("PROTOCOL_NO", PROTOCOL_NO);
		return body;
	}
}
