/*
 * Reads BANK_NO, BANK_NAME and CARD_TYPE from the JSON response into private fields with
 * accessors.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseSearchBankShort extends ResponseBase{
	/** 行号 */
	private String BANK_NO;
	/** 银行名称 */
	private String BANK_NAME;
	/**
	 *借记卡：借记卡或者借贷合一卡、贷记卡：信用卡或者准贷记卡
	 */
	private String CARD_TYPE;


	/** 行号 */
	public String getBANK_NO() {
		return BANK_NO;
	}

	/** 行号 */
	public void setBANK_NO(String bANK_NO) {
		BANK_NO = bANK_NO;
	}

	/** 银行名称 */
	public String getBANK_NAME() {
		return BANK_NAME;
	}

	/** 银行名称 */
	public void setBANK_NAME(String bANK_NAME) {
		BANK_NAME = bANK_NAME;
	}

	/**
	 *借记卡：借记卡或者借贷合一卡、贷记卡：信用卡或者准贷记卡
	 */
	public String getCARD_TYPE() {
		return CARD_TYPE;
	}

	/**
	 *借记卡：借记卡或者借贷合一卡、贷记卡：信用卡或者准贷记卡
	 */
	public void setCARD_TYPE(String cARD_TYPE) {
		CARD_TYPE = cARD_TYPE;
	}

	@Override
	public void parseResponseParams() throws JSONException {
		// Parsing is skipped for empty response text; otherwise a malformed body throws
		// JSONException out of this method, and any missing key sets its field to an empty string.
		String responseParams = this.getResponseParams();
		if(!StringUtils.isEmpty(responseParams)){
			JSONObject jsonObject = new JSONObject(responseParams);
			this.setBANK_NAME(jsonObject.optString("BANK_NAME"));
			this.setBANK_NO(jsonObject.optString("BANK_NO"));
			// CARD_TYPE is stored as the raw string, so the debit and credit categories in the
			// field comment are not checked here.
			this.setCARD_TYPE(jsonObject.optString("CARD_TYPE"));
		}
	}

}
