/*
 * Builds the OAPPMCA1.QUERY_FEE request body from an amount string and a fee type.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestFee extends RequestBase {
	/**
	 * 查询费率
	 */
	private String MONEY;
	private String FEE_TYPE;

	public RequestFee(String MONEY, String FEE_TYPE) {
		super(OAPPMCA1.QUERY_FEE);
		this.MONEY = MONEY;
		this.FEE_TYPE = FEE_TYPE;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		// MONEY is sent as the caller's text, with no numeric parsing, and a null value is
		// omitted.
		JSONObject body = new JSONObject();
		body.put("MONEY", MONEY);
		body.put("FEE_TYPE", FEE_TYPE);
		return body;
	}

}
