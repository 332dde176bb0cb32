/*
 * Collects organisation, phone, card and identity values for OAPPMCA1.SEND_SMSCODE and writes them
 * unchanged into a flat JSON body, one key per field.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestSendSms extends RequestBase {
	private String ORGANIZE_NO; // 机构号
	private String BUSINESS_CODE; // 业务代码
	private String PHONE_NO; // 手机号
	private String CVN2; // CVN2
	private String ID_TYPE; // 证件类型
	private String ID_NO; // 证件号
	private String CARD_NO; // 卡号
	private String CARD_EXP; // 有效期，银行信用卡时才填
	private String BANK_PHONE; // 银行预留手机号
	private String CARD_TYPE; // 卡类型
	private String USER_NAME; // 姓名

	/**
	 * Eleven String parameters come in the same order as the fields, with CARD_EXP after CARD_NO
	 * and before BANK_PHONE. Nothing catches a swapped pair.
	 */
	public RequestSendSms(String ORGANIZE_NO, String BUSINESS_CODE,
			String PHONE_NO, String CVN2, String ID_TYPE, String ID_NO,
			String CARD_NO, String CARD_EXP, String BANK_PHONE,
			String CARD_TYPE, String USER_NAME) {
		super(OAPPMCA1.SEND_SMSCODE);

		this.ORGANIZE_NO = ORGANIZE_NO;
		 this.BUSINESS_CODE= BUSINESS_CODE;
		 this.PHONE_NO= PHONE_NO;
		 this.CVN2= CVN2;
		 this.ID_TYPE= ID_TYPE;
		 this.ID_NO= ID_NO;
		 this.CARD_NO= CARD_NO;
		 this.CARD_EXP= CARD_EXP;
		 this.BANK_PHONE= BANK_PHONE;
		 this.CARD_TYPE= CARD_TYPE;
		 this.USER_NAME= USER_NAME;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		// Key names follow the fields, so this body uses CVN2 and ID_TYPE rather than the CVV2 and
		// ID_TYP keys that RequestQuickSMSApplication sends. A null CARD_EXP, as for a debit card,
		// is left out.
		JSONObject body = new JSONObject();
		body.put("ORGANIZE_NO", ORGANIZE_NO);
		body.put("BUSINESS_CODE", BUSINESS_CODE);
		body.put("PHONE_NO", PHONE_NO);
		body.put("CVN2", CVN2);
		body.put("ID_TYPE", ID_TYPE);
		body.put("ID_NO", ID_NO);
		body.put("CARD_NO", CARD_NO);
		body.put("CARD_EXP", CARD_EXP);
		body.put("BANK_PHONE", BANK_PHONE);
		body.put("CARD_TYPE", CARD_TYPE);
		body.put("USER_NAME", USER_NAME);
		return body;
	}

}
