/*
 * Builds the OAPPMCA1.MOB_PRODUCT_LIST request body from a phone number and a product type.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestMobProductList extends RequestBase {
	/**
	 * 手机充值产品列表
	 */
	
	private String PHONE_NO;
	
	private String PROD_TYPE;

	public RequestMobProductList(String PHONE_NO, String PROD_TYPE) {
		super(OAPPMCA1.MOB_PRODUCT_LIST);
		this.PHONE_NO = PHONE_NO;
		this.PROD_TYPE = PROD_TYPE;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		// Both values are sent as raw strings, and a null product type removes that key rather
		// than sending null.
		JSONObject body = new JSONObject();
		body.put("PHONE_NO", this.PHONE_NO);
		body.put("PROD_TYPE", this.PROD_TYPE);
		return body;
	}

}
