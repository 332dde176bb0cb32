/*
 * Builds the paged body for the OAPPMCA1.DEAL_ORDER_RECORD request from a trade type, a page
 * number and a page size.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestDealRecords extends RequestBase {

	/**
	 * 获取交易记录表
	 */
	private String PAGE_NO;
	private String PAGE_NUM;
	private String TRADE_TYPE;

	/**
	 * TRADE_TYPE is the first argument even though it is declared last. The page values are
	 * strings that are not parsed or range-checked here.
	 */
	public RequestDealRecords(String TRADE_TYPE, String PAGE_NO, String PAGE_NUM) {
		super(OAPPMCA1.DEAL_ORDER_RECORD);
		this.TRADE_TYPE = TRADE_TYPE;
		this.PAGE_NO = PAGE_NO;
		this.PAGE_NUM = PAGE_NUM;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		JSONObject body = new JSONObject();
		body.put("TRADE_TYPE", this.TRADE_TYPE);
		body.put("PAGE_NO", this.PAGE_NO);
		body.put("PAGE_NUM", this.PAGE_NUM);

		return body;
	}
}
