/*
 * Links an account by sending customer ID, user number and pay password as the body; its protocol
 * is the literal sdk4090190In rather than an OAPPMCA1 constant.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import org.json.JSONObject;

public class RequestBuildAccountAssociation extends RequestBase {
	private String CUST_ID;
	private String USR_NO;
	private String PAY_PASSWORD;
	
	/**
	 * 构造函数
	 */
	public RequestBuildAccountAssociation(String custId,String usrNo,String payPassword) {
		super("sdk4090190In");
		this.CUST_ID = custId;
		this.USR_NO = usrNo;
		this.PAY_PASSWORD = payPassword;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		JSONObject json=new JSONObject();
		json.put("CUST_ID", this.CUST_ID);
		json.put("USR_NO", this.USR_NO);
		json.put("PAY_PASSWORD", this.PAY_PASSWORD);
        return json;
	}
	
	

}
