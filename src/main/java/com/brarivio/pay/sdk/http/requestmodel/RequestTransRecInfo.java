/*
 * Sends one SEARCH_KEY under OAPPMCA1.QUERY_TRANSFER_CONTACT. A null SEARCH_KEY produces an empty
 * JSON body because JSONObject.put drops nulls.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

/**
 * 转账联系人查询请求信息
 * 
 */
public class RequestTransRecInfo extends RequestBase {
	private String SEARCH_KEY;

	public RequestTransRecInfo(String SEARCH_KEY) {
		super(OAPPMCA1.QUERY_TRANSFER_CONTACT);

		this.SEARCH_KEY = SEARCH_KEY;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		JSONObject jsonObj = new JSONObject();

		jsonObj.put("SEARCH_KEY", SEARCH_KEY);

		return jsonObj;
	}

}
