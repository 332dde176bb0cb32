/*
 * Asks for the user's bound bank cards under GET_BINDBNKS, sending only the card type chosen by
 * the caller.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestBindCards extends RequestBase {
	private String CARD_TYPE;
	
	/**
	 * A card type value offered to callers; the constructor accepts any string.
	 */
	public static final String CARD_TYPE_3 = "3";

	/**
	 * 获取已绑定的银行卡列表
	 * @param cardType 卡类型
	 */
	public RequestBindCards(String cardType){
		super(OAPPMCA1.GET_BINDBNKS);
		this.CARD_TYPE = cardType;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		JSONObject json=new JSONObject();
		json.put("CARD_TYPE", this.CARD_TYPE);
		
		return json;
	}
}
