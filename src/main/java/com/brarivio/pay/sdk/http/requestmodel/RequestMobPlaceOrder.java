/*
 * Builds the OAPPMCA1.PLACE_MOB_ORDER request body. It takes eleven strings covering product,
 * phone, validity, merchant, currency, amounts, pay type, commit date and order type, each sent
 * under a key matching its field.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

/*
 *手机充值下单请求
 */
public class RequestMobPlaceOrder extends RequestBase {

	private String PROD_NO;
	private String PHONE_NO;
	private String VALID_NUM;
	private String VALID_UNIT;
	private String MERC_ID;
	private String CNY;
	private String RC_AMT;
	private String PAY_AMT;
	private String PAY_TYPE;
	private String CMIT_DATE;
	private String ORD_TYP;

	/**
	 * The eleven positional strings are stored unchanged. RC_AMT and PAY_AMT are separate inputs,
	 * and neither is derived from or checked against the other, so the caller supplies both.
	 */
	public RequestMobPlaceOrder(String pROD_NO, String pHONE_NO,
			String vALID_NUM, String vALID_UNIT, String mERC_ID, String cNY,
			String rC_AMT, String pAY_AMT, String pAY_TYPE, String cMIT_DATE,
			String oRD_TYP) {
		super(OAPPMCA1.PLACE_MOB_ORDER);
		this.PROD_NO = pROD_NO;
		this.PHONE_NO = pHONE_NO;
		this.VALID_NUM = vALID_NUM;
		this.VALID_UNIT = vALID_UNIT;
		this.MERC_ID = mERC_ID;
		this.CNY = cNY;
		this.RC_AMT = rC_AMT;
		this.PAY_AMT = pAY_AMT;
		this.PAY_TYPE = pAY_TYPE;
		this.CMIT_DATE = cMIT_DATE;
		this.ORD_TYP = oRD_TYP;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		// CMIT_DATE is passed through as text with no formatting here. The key order follows the
		// constructor, but JSONObject does not preserve that order once serialized.
		JSONObject body = new JSONObject();
		body.put("PROD_NO", this.PROD_NO);
		body.put("PHONE_NO", this.PHONE_NO);
		body.put("VALID_NUM", this.VALID_NUM);
		body.put("VALID_UNIT", this.VALID_UNIT);
		body.put("MERC_ID", this.MERC_ID);
		body.put("CNY", this.CNY);
		body.put("RC_AMT", this.RC_AMT);
		body.put("PAY_AMT", this.PAY_AMT);
		body.put("PAY_TYPE", this.PAY_TYPE);
		body.put("CMIT_DATE", this.CMIT_DATE);
		body.put("ORD_TYP", this.ORD_TYP);
		return body;
	}

}
