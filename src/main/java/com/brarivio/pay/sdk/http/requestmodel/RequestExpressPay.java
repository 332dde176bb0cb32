/*
 * Builds the OAPPMCA1.protocalNo_sdk4090340 request body from thirteen caller-supplied strings,
 * covering card, token, amount, merchant and order data. Each field is written under a key
 * identical to its name.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestExpressPay extends RequestBase {
	/**
	 * 快捷支付
	 */
	private String SERL_NO;
	private String CRD_TYP;
	private String PAY_TYPE;
	private String PAYPSW;
	private String CARD_NO;
	private String TOKEN;
	private String PAY_AMT;
	private String ACCOUNT_AMT;
	private String MERCID;
	private String TOTAMT;
	private String MERCORDNO;
	private String BNK_NO;
	private String AGR_NO;

	/**
	 * Thirteen positional strings with no named builder mean a swapped argument compiles silently,
	 * so callers must match this exact order. No relation among PAY_AMT, ACCOUNT_AMT and TOTAMT is
	 * computed or enforced here.
	 */
	public RequestExpressPay(String SERL_NO, String CRD_TYP, String PAY_TYPE,
			String PAYPSW, String CARD_NO, String TOKEN, String PAY_AMT,
			String ACCOUNT_AMT, String MERCID, String TOTAMT, String MERCORDNO,
			String BNK_NO, String AGR_NO 
			) {
		super(OAPPMCA1.protocalNo_sdk4090340);
		this.SERL_NO = SERL_NO;
		this.CRD_TYP = CRD_TYP;
		this.PAY_TYPE = PAY_TYPE;
		this.PAYPSW = PAYPSW;
		this.CARD_NO = CARD_NO;
		this.TOKEN = TOKEN;
		this.PAY_AMT = PAY_AMT;
		this.ACCOUNT_AMT = ACCOUNT_AMT;
		this.MERCID = MERCID;
		this.TOTAMT = TOTAMT;
		this.MERCORDNO = MERCORDNO;
		this.BNK_NO = BNK_NO;
		this.AGR_NO = AGR_NO;

	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {

		// Every field is copied as is; amounts stay strings, so their formatting is entirely the
		// caller's. Any null argument is dropped from the body by org.json's put.
		JSONObject body = new JSONObject();
		body.put("SERL_NO", this.SERL_NO);
		body.put("CRD_TYP", this.CRD_TYP);
		body.put("PAY_TYPE", this.PAY_TYPE);
		body.put("PAYPSW", this.PAYPSW);
		body.put("CARD_NO", this.CARD_NO);
		body.put("TOKEN", this.TOKEN);
		body.put("PAY_AMT", this.PAY_AMT);
		body.put("ACCOUNT_AMT", this.ACCOUNT_AMT);
		body.put("MERCID", this.MERCID);
		body.put("TOTAMT", this.TOTAMT);
		body.put("MERCORDNO", this.MERCORDNO);
		body.put("BNK_NO", this.BNK_NO);
		body.put("AGR_NO", this.AGR_NO);

		return body;
	}
}
