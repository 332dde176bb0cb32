/*
 * Holds the details of one order returned by the server. `parseResponseParams` takes the raw
 * parameter string kept by `ResponseBase`, parses it as a JSON object, and copies 23 keys into
 * matching string fields through their setters. Callers then read the values through the getters.
 * Every value stays a string exactly as `optString` gives it, with no number or date conversion.
 */
package com.brarivio.pay.sdk.adapter;

import com.brarivio.pay.sdk.http.responsemodel.ResponseBase;
import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseDealDetail extends ResponseBase {
	/**
	 * Each field name is the same as the JSON key read into it in `parseResponseParams`, so
	 * renaming one side means changing the other.
	 */
	private String REMARK;
	private String ORDER_NO;
	private String ORDER_TIME;
	private String TRADE_TYPE;
	private String ORDER_STATE;
	private String ORDER_STATE_TITLE;
	private String IS_CECREASE;
	private String IS_INCREASE;
	private String MONEY;
	private String PAY_TYPE;
	private String BANK_NO;
	private String BANK_NAME;
	private String CARD_NO;
	private String EXP_TIME;
	private String RECEIVE_USER_ID;
	private String RECEIVE_USER_NAME;
	private String PAY_USER_ID;
	private String PAY_USER_NAME;
	private String REFUND_MONEY;
	private String DEB_CARD_CODE;
	private String DEB_CARD_NO;
	private String GOODS_NM;
	private String PAY_AMT;

	/**
	 * Accessors only store and return the string. Nothing is validated or converted here.
	 */
	public String getPAY_AMT() {
		return PAY_AMT;
	}

	public void setPAY_AMT(String paY_AMT) {
		PAY_AMT = paY_AMT;
	}

	public String getGOODS_NM() {
		return GOODS_NM;
	}

	public void setGOODS_NM(String gOODS_NM) {
		GOODS_NM = gOODS_NM;
	}

	public String getDEB_CARD_CODE() {
		return DEB_CARD_CODE;
	}

	public void setDEB_CARD_CODE(String dEB_CARD_CODE) {
		DEB_CARD_CODE = dEB_CARD_CODE;
	}

	public String getDEB_CARD_NO() {
		return DEB_CARD_NO;
	}

	public void setDEB_CARD_NO(String dEB_CARD_NO) {
		DEB_CARD_NO = dEB_CARD_NO;
	}

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}

	public String getORDER_NO() {
		return ORDER_NO;
	}

	public void setORDER_NO(String oRDER_NO) {
		ORDER_NO = oRDER_NO;
	}

	public String getORDER_TIME() {
		return ORDER_TIME;
	}

	public void setORDER_TIME(String oRDER_TIME) {
		ORDER_TIME = oRDER_TIME;
	}

	public String getTRADE_TYPE() {
		return TRADE_TYPE;
	}

	public void setTRADE_TYPE(String tRADE_TYPE) {
		TRADE_TYPE = tRADE_TYPE;
	}

	public String getORDER_STATE() {
		return ORDER_STATE;
	}

	public void setORDER_STATE(String oRDER_STATE) {
		ORDER_STATE = oRDER_STATE;
	}

	public String getORDER_STATE_TITLE() {
		return ORDER_STATE_TITLE;
	}

	public void setORDER_STATE_TITLE(String oRDER_STATE_TITLE) {
		ORDER_STATE_TITLE = oRDER_STATE_TITLE;
	}

	public String getIS_CECREASE() {
		return IS_CECREASE;
	}

	public void setIS_CECREASE(String iS_CECREASE) {
		IS_CECREASE = iS_CECREASE;
	}

	public String getIS_INCREASE() {
		return IS_INCREASE;
	}

	public void setIS_INCREASE(String iS_INCREASE) {
		IS_INCREASE = iS_INCREASE;
	}

	public String getMONEY() {
		return MONEY;
	}

	public void setMONEY(String mONEY) {
		MONEY = mONEY;
	}

	public String getPAY_TYPE() {
		return PAY_TYPE;
	}

	public void setPAY_TYPE(String pAY_TYPE) {
		PAY_TYPE = pAY_TYPE;
	}

	public String getBANK_NO() {
		return BANK_NO;
	}

	public void setBANK_NO(String bANK_NO) {
		BANK_NO = bANK_NO;
	}

	public String getBANK_NAME() {
		return BANK_NAME;
	}

	public void setBANK_NAME(String bANK_NAME) {
		BANK_NAME = bANK_NAME;
	}

	public String getCARD_NO() {
		return CARD_NO;
	}

	public void setCARD_NO(String cARD_NO) {
		CARD_NO = cARD_NO;
	}

	public String getEXP_TIME() {
		return EXP_TIME;
	}

	public void setEXP_TIME(String eXP_TIME) {
		EXP_TIME = eXP_TIME;
	}

	public String getRECEIVE_USER_ID() {
		return RECEIVE_USER_ID;
	}

	public void setRECEIVE_USER_ID(String rECEIVE_USER_ID) {
		RECEIVE_USER_ID = rECEIVE_USER_ID;
	}

	public String getRECEIVE_USER_NAME() {
		return RECEIVE_USER_NAME;
	}

	public void setRECEIVE_USER_NAME(String rECEIVE_USER_NAME) {
		RECEIVE_USER_NAME = rECEIVE_USER_NAME;
	}

	public String getPAY_USER_ID() {
		return PAY_USER_ID;
	}

	public void setPAY_USER_ID(String pAY_USER_ID) {
		PAY_USER_ID = pAY_USER_ID;
	}

	public String getPAY_USER_NAME() {
		return PAY_USER_NAME;
	}

	public void setPAY_USER_NAME(String pAY_USER_NAME) {
		PAY_USER_NAME = pAY_USER_NAME;
	}

	public String getREFUND_MONEY() {
		return REFUND_MONEY;
	}

	public void setREFUND_MONEY(String rEFUND_MONEY) {
		REFUND_MONEY = rEFUND_MONEY;
	}

	@Override
	public void parseResponseParams() throws JSONException {
		// The raw text comes from the base class, so it has to be in place before this method is
		// called.
		String params = getResponseParams();
		// When the text is empty, nothing is parsed and every field keeps its earlier value, which
		// is null on a new object.
		if (!StringUtils.isEmpty(params)) {
			// Malformed JSON throws `JSONException` to the caller here, before any setter runs, so
			// a failed parse changes no field.
			JSONObject json = new JSONObject(params);
			// `optString` turns a missing key into "" and a number into its text, so a missing key
			// never leaves a field null.
			setREMARK(json.optString("REMARK"));
			setORDER_NO(json.optString("ORDER_NO"));
			setORDER_TIME(json.optString("ORDER_TIME"));
			setTRADE_TYPE(json.optString("TRADE_TYPE"));
			setORDER_STATE(json.optString("ORDER_STATE"));
			setORDER_STATE_TITLE(json.optString("ORDER_STATE_TITLE"));
			setIS_CECREASE(json.optString("IS_CECREASE"));
			setIS_INCREASE(json.optString("IS_INCREASE"));
			setMONEY(json.optString("MONEY"));
			setPAY_TYPE(json.optString("PAY_TYPE"));
			setBANK_NO(json.optString("BANK_NO"));
			setBANK_NAME(json.optString("BANK_NAME"));
			setCARD_NO(json.optString("CARD_NO"));
			setEXP_TIME(json.optString("EXP_TIME"));
			setRECEIVE_USER_ID(json.optString("RECEIVE_USER_ID"));
			setRECEIVE_USER_NAME(json.optString("RECEIVE_USER_NAME"));
			setPAY_USER_ID(json.optString("PAY_USER_ID"));
			setPAY_USER_NAME(json.optString("PAY_USER_NAME"));
			setREFUND_MONEY(json.optString("REFUND_MONEY"));
			// These two card fields are read separately from `CARD_NO` and `BANK_NO` above, and
			// each keeps its own key.
			setDEB_CARD_CODE(json.optString("DEB_CARD_CODE"));
			setDEB_CARD_NO(json.optString("DEB_CARD_NO"));
			setGOODS_NM(json.optString("GOODS_NM"));
			// Each setter is independent of the others, so the order of these calls does not
			// change the result.
			setPAY_AMT(json.optString("PAY_AMT"));
		}
	}
}
