/*
 * Holds the card, identity, amount and order values for a card payment made without an account and
 * turns them into a JSON body. The constructor stores eighteen strings as given, and
 * onRequestArgs_body copies each one into a fresh JSONObject under a key spelled like its field.
 * RequestBase receives OAPPMCA1.PAYMENT_WITHOUT_ACCOUNT. No value is checked, trimmed or formatted
 * here.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestPaymentWithoutAccount extends RequestBase {
	private String CARD_NO;

	/* 卡户名 */
	private String CARD_NAME;

	/* 卡类型 */
	private String CARD_TYPE;

	/* 银行预留手机号 */
	private String CARD_PHONE;

	/* CVV2 */
	private String CVV2;

	/* 有效期 */
	private String EXPIRED_DATE;

	/* 证件类型 */
	private String ID_TYP;

	/* 证件号 */
	private String ID_NO;

	/* 姓名 */
	private String USER_NAME;

	/* 支付金额 */
	private String PAY_AMT;

	/* 商户号 */
	private String MERC_ID;

	/* 总金额 */
	private String TOT_AMT;

	/* 商户订单号 */
	private String MERC_ORD_NO;

	/* TOKEN */
	private String TOKEN;

	/* 支付类型 */
	private String PAY_TYPE;

	private String NO_PSW;

	/* 验证码 */
	private String MSG_CODE;

	/* 业务代码 */
	private String BUSINESS_CODE;

	/**
	 * All eighteen parameters are Strings, so two swapped arguments still compile. Callers must
	 * keep this exact order, which matches the field order.
	 */
	public RequestPaymentWithoutAccount(String CARD_NO, String CARD_NAME,
										String CARD_TYPE, String CARD_PHONE, String CVV2,
										String EXPIRED_DATE, String ID_TYP, String ID_NO,
										String USER_NAME, String PAY_AMT, String MERC_ID,
										String TOT_AMT, String MERC_ORD_NO, String TOKEN,
										String PAY_TYPE, String NO_PSW, String MSG_CODE,
										String BUSINESS_CODE) {
		super(OAPPMCA1.PAYMENT_WITHOUT_ACCOUNT);
		this.CARD_NO = CARD_NO;
		this.CARD_NAME = CARD_NAME;
		this.CARD_TYPE = CARD_TYPE;
		this.CARD_PHONE = CARD_PHONE;
		this.CVV2 = CVV2;
		this.EXPIRED_DATE = EXPIRED_DATE;
		this.ID_TYP = ID_TYP;
		this.ID_NO = ID_NO;
		this.USER_NAME = USER_NAME;
		this.PAY_AMT = PAY_AMT;
		this.MERC_ID = MERC_ID;
		this.TOT_AMT = TOT_AMT;
		this.MERC_ORD_NO = MERC_ORD_NO;
		this.TOKEN = TOKEN;
		this.PAY_TYPE = PAY_TYPE;
		this.NO_PSW = NO_PSW;
		this.MSG_CODE = MSG_CODE;
		this.BUSINESS_CODE = BUSINESS_CODE;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		// A new object is built on every call, so repeated calls give independent bodies.
		// JSONObject.put drops a key whose value is null, so a null MSG_CODE, for example, leaves
		// seventeen keys and no MSG_CODE entry.
		JSONObject body = new JSONObject();
		body.put("CARD_NO", CARD_NO);
		body.put("CARD_NAME", CARD_NAME);
		body.put("CARD_TYPE", CARD_TYPE);
		body.put("CARD_PHONE", CARD_PHONE);
		body.put("CVV2", CVV2);
		body.put("EXPIRED_DATE", EXPIRED_DATE);
		body.put("ID_TYP", ID_TYP);
		body.put("ID_NO", ID_NO);
		body.put("USER_NAME", USER_NAME);
		body.put("PAY_AMT", PAY_AMT);
		body.put("MERC_ID", MERC_ID);
		body.put("TOT_AMT", TOT_AMT);
		body.put("MERC_ORD_NO", MERC_ORD_NO);
		body.put("TOKEN", TOKEN);
		body.put("PAY_TYPE", PAY_TYPE);
		body.put("NO_PSW", NO_PSW);
		body.put("MSG_CODE", MSG_CODE);
		body.put("BUSINESS_CODE", BUSINESS_CODE);
		return body;
	}
}
