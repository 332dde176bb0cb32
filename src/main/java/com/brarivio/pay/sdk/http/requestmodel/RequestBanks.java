/*
 * Requests the GET_BNKLOGO bank list with only a business type in the body, leaving out the
 * ACCOUNT_TYPE key that RequestBank adds.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestBanks extends RequestBase {
	private String BUSINESS_TYPE;
	
	 /**
	 * 获取所有银行
	 * @param businessType 业务类型
	 */
	public RequestBanks(String businessType){
		super(OAPPMCA1.GET_BNKLOGO);
		this.BUSINESS_TYPE = businessType;
		
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		JSONObject json=new JSONObject();
		json.put("BUSINESS_TYPE", this.BUSINESS_TYPE);
		
		return json;
	}
}
