/*
 * Wraps a single CARD_NO value as the JSON body for OAPPMCA1.SELECT_BNK_SHORT. A null CARD_NO
 * yields an empty body, since JSONObject.put drops null values.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestSearchBankShort extends RequestBase {
	private String CARD_NO;

	public RequestSearchBankShort(String CARD_NO) {
		super(OAPPMCA1.SELECT_BNK_SHORT);
		this.CARD_NO = CARD_NO;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		JSONObject body = new JSONObject();
		body.put("CARD_NO", CARD_NO);
		return body;
	}
}
