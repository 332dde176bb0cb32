/*
 * Carries the values of a quick recharge and writes them as a flat JSON body. The superclass gets
 * OAPPMCA1.QUICK_RECHARGE, and each stored string goes out under a key named like its field.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestQuickRecharge extends RequestBase {
	private String CORP_ORG;
	private String PAY_PASSWORD;
	private String PROTOCOL_NO;
	private String MONEY;
	private String CRD_AC_TYP;
	private String PHONE_NO;
	private String MSG_CODE;
	private String BUSINESS_CODE;

	/**
	 * The parameters start PAY_PASSWORD, MONEY, PROTOCOL_NO, CORP_ORG, which is not the field
	 * order. All of them are Strings, so the compiler does not catch a swap.
	 */
	public RequestQuickRecharge(String PAY_PASSWORD, String MONEY,
			String PROTOCOL_NO, String CORP_ORG, String CRD_AC_TYP,
			String PHONE_NO, String MSG_CODE, String BUSINESS_CODE) {
		super(OAPPMCA1.QUICK_RECHARGE);
		this.CORP_ORG = CORP_ORG;
		this.PAY_PASSWORD = PAY_PASSWORD;
		this.PROTOCOL_NO = PROTOCOL_NO;
		this.MONEY = MONEY;
		this.CRD_AC_TYP = CRD_AC_TYP;
		this.PHONE_NO = PHONE_NO;
		this.MSG_CODE = MSG_CODE;
		this.BUSINESS_CODE = BUSINESS_CODE;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		JSONObject body = new JSONObject();
		body.put("PAY_PASSWORD", PAY_PASSWORD);
		body.put("MONEY", MONEY);
		body.put("PROTOCOL_NO", PROTOCOL_NO);
		body.put("CORP_ORG", CORP_ORG);
		body.put("CRD_AC_TYP", CRD_AC_TYP);
		body.put("PHONE_NO", PHONE_NO);
		body.put("MSG_CODE", MSG_CODE);
		body.put("BUSINESS_CODE", BUSINESS_CODE);
		return body;
	}
}
