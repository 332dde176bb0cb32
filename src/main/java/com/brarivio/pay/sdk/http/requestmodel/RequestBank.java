/*
 * Asks for bank logos under GET_BNKLOGO, filtered by business type and account type; RequestBanks
 * sends the same protocol without the account type.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestBank extends RequestBase {
	private String BUSINESS_TYPE;
	private String ACCOUNT_TYPE;
	
	public RequestBank(String businessType ,String accountType){
		super(OAPPMCA1.GET_BNKLOGO);
		this.BUSINESS_TYPE = businessType;
		this.ACCOUNT_TYPE = accountType;
		
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		JSONObject json=new JSONObject();
		json.put("BUSINESS_TYPE", this.BUSINESS_TYPE);
		json.put("ACCOUNT_TYPE", this.ACCOUNT_TYPE);
		
		return json;
	}
}
