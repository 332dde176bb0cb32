/*
 * Posts a user's name, ID type, ID number and phone number as the app4080011In body, one key per
 * field.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestApp4080011 extends RequestBase {
	private String ID_NO;
	private String ID_TYPE;
	private String USER_NAME;
	private String PHONE_NO;
	
	/**
	 * The name comes first here, unlike the field order, so callers must pass user_name, id_type,
	 * id_no, phone_no in that order.
	 */
	public RequestApp4080011(String user_name,String id_type,String id_no,String phone_no){
		super(OAPPMCA1.app4080011In);
		this.ID_NO = id_no;
		this.ID_TYPE = id_type;
		this.USER_NAME = user_name;
		this.PHONE_NO = phone_no;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		JSONObject json=new JSONObject();
		json.put("ID_NO", this.ID_NO);
		json.put("ID_TYPE", this.ID_TYPE);
		json.put("USER_NAME", this.USER_NAME);
		json.put("PHONE_NO", this.PHONE_NO);
		return json;
	}
	
}
