/*
 * Puts CARD_NO, PAY_MONEY, PAY_PASSWORD, USER_NAME and BANK_NO into the JSON body for
 * OAPPMCA1.TRANSFER_TO_CARD, each under its own field name.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

/**
 * 转账到银行卡请求信息
 * 
 */
public class RequestTransferToCard extends RequestBase {
	private String CARD_NO;
	private String PAY_MONEY;
	private String PAY_PASSWORD;
	private String BANK_NO;
	private String USER_NAME;

	/**
	 * USER_NAME comes before BANK_NO in the parameter list but after it among the fields. All
	 * parameters are Strings, so the compiler will not flag a swap.
	 */
	public RequestTransferToCard(String CARD_NO,String PAY_MONEY,String PAY_PASSWORD, String USER_NAME,String BANK_NO) {
		super(OAPPMCA1.TRANSFER_TO_CARD);

		this.CARD_NO = CARD_NO;
		this.PAY_MONEY = PAY_MONEY;
		this.PAY_PASSWORD = PAY_PASSWORD;
		this.USER_NAME = USER_NAME;
		this.BANK_NO = BANK_NO;

	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		JSONObject jsonObj = new JSONObject();

		jsonObj.put("CARD_NO", CARD_NO);
		jsonObj.put("PAY_MONEY", PAY_MONEY);
		jsonObj.put("PAY_PASSWORD", PAY_PASSWORD);
		jsonObj.put("USER_NAME", USER_NAME);
		jsonObj.put("BANK_NO", BANK_NO);

		return jsonObj;
	}
}
