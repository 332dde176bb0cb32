/*
 * Builds a body identical to RequestAccountRemain's (serial number, user ID, user number, token
 * and verification number) and sends it under the same ACCOUNT_PAYMENT_REQUEST protocol.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestBindCardsOfExpPay extends RequestBase {

	private String SERL_NO;
	private String USR_ID;
	private String USR_NO;
	private String TOKEN;
	private String VERITY_NO;
	
	public RequestBindCardsOfExpPay(String serlNo,String usrId,String usrNo,String token, String veriftNo) {
		super(OAPPMCA1.ACCOUNT_PAYMENT_REQUEST);
		this.SERL_NO	= serlNo;
		this.USR_ID		= usrId;
		this.USR_NO		= usrNo;
		this.TOKEN		= token;
		this.VERITY_NO	= veriftNo;
	}
	
	
	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		// Key names match the field names exactly, with one key per constructor argument.
		JSONObject json = new JSONObject();
		//REQUEST_PARAMS
		json.put("SERL_NO", this.SERL_NO);
		json.put("USR_ID", this.USR_ID);
		json.put("USR_NO", this.USR_NO);
		json.put("TOKEN", this.TOKEN);
		json.put("VERITY_NO", this.VERITY_NO);
		
		return json;
	}
}
