/*
 * Carries the card, identity, phone and SMS-code details for the AUTH_BIND_CRD card binding call.
 * Each constructor argument is copied to a body key of the same name.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestAuthBindCrd extends RequestBase {
		
	private String CARD_BANK_NAME;
	private String CARD_EXPIRE;
	private String CARD_NO;
	private String CARD_ORG;
	private String CARD_TYP;
	private String CVN2;
	private String ID_NO;
	private String ID_TYP;
	private String MSG_CODE;
	private String PHONE_NO;
	private String USER_NAME;
	
	/**
	 * Parameters run in the same order as the fields, which are alphabetical by key.
	 */
	public RequestAuthBindCrd(String cbNam,String cExpire,String cNo,String cOrg,String cType,
			String cvn,String idNo,String idTyp,String msgCode,String phoneNo,String username){
		super(OAPPMCA1.AUTH_BIND_CRD);
		this.CARD_BANK_NAME = cbNam;
		this.CARD_EXPIRE = cExpire;
		this.CARD_NO = cNo;
		this.CARD_ORG = cOrg;
	    this.CARD_TYP = cType;
	    this.CVN2 = cvn;
	    this.ID_NO = idNo;
	    this.ID_TYP = idTyp;
	    this.MSG_CODE = msgCode;
	    this.PHONE_NO = phoneNo;
	    this.USER_NAME = username;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		// With org.json, put with a null value removes the key, so any argument left null is
		// simply absent from the body rather than sent as null.
		JSONObject json=new JSONObject();
		json.put("CARD_BANK_NAME", this.CARD_BANK_NAME);
		json.put("CARD_EXPIRE", this.CARD_EXPIRE);
		json.put("CARD_NO", this.CARD_NO);
		json.put("CARD_ORG", this.CARD_ORG);
		json.put("CARD_TYP", this.CARD_TYP);
		json.put("CVN2", this.CVN2);
		json.put("ID_NO", this.ID_NO);
		json.put("ID_TYP", this.ID_TYP);
		json.put("MSG_CODE", this.MSG_CODE);
		json.put("PHONE_NO", this.PHONE_NO);
		json.put("USER_NAME", this.USER_NAME);
		return json;
	}

}
