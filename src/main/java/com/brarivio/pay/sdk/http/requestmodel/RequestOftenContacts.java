/*
 * Builds the paged OAPPMCA1.QUERY_TRANSFER_CONTACT_INFO request body from a page number and a page
 * size.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestOftenContacts extends RequestBase {
	/**
	 * 查询常用收款人
	 */
	
	private String PAGE_NO;
	private String PAGE_NUM;

	public RequestOftenContacts(String PAGE_NO, String PAGE_NUM) {
		super(OAPPMCA1.QUERY_TRANSFER_CONTACT_INFO);
		this.PAGE_NO = PAGE_NO;
		this.PAGE_NUM = PAGE_NUM;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		// Both page values are sent as unparsed strings, so out-of-range or non-numeric input goes
		// out unchanged.
		JSONObject body = new JSONObject();
		body.put("PAGE_NO", this.PAGE_NO);
		body.put("PAGE_NUM", this.PAGE_NUM);
		return body;
	}

}
