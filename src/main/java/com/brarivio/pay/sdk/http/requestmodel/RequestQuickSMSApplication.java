/*
 * Gathers merchant, card and identity values for a quick SMS application and emits them as a JSON
 * body, with OAPPMCA1.QUICK_SMS_APPLICATION handed to RequestBase. Values are stored and written
 * unchanged.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestQuickSMSApplication extends RequestBase {

	private String MERC_ID; // 商户号

	private String CARD_NO; // 卡号

	private String CARD_NAME; // 卡户名

	private String CARD_TYPE; // 卡类型 00:借记卡 01：信用卡

	private String CARD_PHONE; // 银行预留手机号

	private String CVV2; // CVV2

	private String EXPIRED_DATE; // 有效期，信用卡必填

	private String ID_TYP; // 证件类型

	private String ID_NO; // 证件号

	private String USER_NAME; // 姓名

	private String BUSINESS_CODE; // 业务代码

	/**
	 * The parameter is named ID_TYPE, but it lands in the field ID_TYP and leaves under the key
	 * ID_TYP, so the body never contains an ID_TYPE key.
	 */
	public RequestQuickSMSApplication(String MERC_ID, String CARD_NO,
			String CARD_NAME, String CARD_TYPE, String CARD_PHONE, String CVV2,
			String EXPIRED_DATE, String ID_TYPE, String ID_NO, String USER_NAME,
			String BUSINESS_CODE) {
		super(OAPPMCA1.QUICK_SMS_APPLICATION);

		 this.MERC_ID= MERC_ID;

		 this.CARD_NO= CARD_NO;

		 this.CARD_NAME= CARD_NAME;

		 this.CARD_TYPE= CARD_TYPE;

		 this.CARD_PHONE= CARD_PHONE;

		 this.CVV2= CVV2;

		 this. EXPIRED_DATE= EXPIRED_DATE;

		 this.ID_TYP= ID_TYPE;

		 this.ID_NO= ID_NO;

		 this.USER_NAME= USER_NAME;

		 this.BUSINESS_CODE= BUSINESS_CODE;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		// A null argument removes its key, because JSONObject.put drops null values. A debit card
		// passed with EXPIRED_DATE null therefore yields a body without EXPIRED_DATE.
		JSONObject body = new JSONObject();
		body.put("MERC_ID", MERC_ID);
		body.put("CARD_NO", CARD_NO);
		body.put("CARD_NAME", CARD_NAME);
		body.put("CARD_TYPE", CARD_TYPE);
		body.put("CARD_PHONE", CARD_PHONE);
		body.put("CVV2", CVV2);
		body.put("EXPIRED_DATE", EXPIRED_DATE);
		body.put("ID_TYP", ID_TYP);
		body.put("ID_NO", ID_NO);
		body.put("USER_NAME", USER_NAME);
		body.put("BUSINESS_CODE", BUSINESS_CODE);
		return body;
	}

}
