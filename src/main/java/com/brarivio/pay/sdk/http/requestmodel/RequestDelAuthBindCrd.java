/*
 * Builds the body for the OAPPMCA1.DEL_AUTH_BIND_CRD request. It carries card number, card type,
 * user name, card bank and payment password, each under a key named like its field.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestDelAuthBindCrd extends RequestBase {
	/**
	 * 解除绑定贷记卡
	 */
	
	private String CARD_NO;
	private String CARD_TYP;
	private String USER_NAME;
	private String CARD_BANK;
	private String PAY_PASSWORD;

	/**
	 * The five strings are stored exactly as given, with no trimming, validation or masking. The
	 * password is kept in a field until the body is built.
	 */
	public RequestDelAuthBindCrd(String CARD_NO,String CARD_TYP,String USER_NAME,String CARD_BANK,String PAY_PASSWORD) {
		super(OAPPMCA1.DEL_AUTH_BIND_CRD);
		this.CARD_NO = CARD_NO;
		this.CARD_TYP = CARD_TYP;
		this.USER_NAME = USER_NAME;
		this.CARD_BANK = CARD_BANK;
		this.PAY_PASSWORD = PAY_PASSWORD;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		// Keys are added in constructor order, but JSONObject does not keep insertion order, so
		// the serialized order is not guaranteed. A null value drops its key.
		JSONObject body = new JSONObject();
		body.put("CARD_NO",this.CARD_NO);
		body.put("CARD_TYP",this.CARD_TYP);
		body.put("USER_NAME",this.USER_NAME);
		body.put("CARD_BANK",this.CARD_BANK);
		body.put("PAY_PASSWORD",this.PAY_PASSWORD);
		
		return body;
	}
}
