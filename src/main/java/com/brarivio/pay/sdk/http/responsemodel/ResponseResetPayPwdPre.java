/*
 * Takes the remaining attempt count LEFT_TRY_TIME from the JSON response and keeps it as text;
 * nothing is parsed for empty response text, and an absent key leaves an empty string rather than
 * null.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseResetPayPwdPre extends ResponseBase {
	/**
	 * 剩余可尝试次数
	 */
	private String LEFT_TRY_TIME;

	@Override
	public void parseResponseParams() throws JSONException {
		String responseParams = this.getResponseParams();
		if (!StringUtils.isEmpty(responseParams)) {
			JSONObject jsonObject = new JSONObject(responseParams);
			this.setLEFT_TRY_TIME(jsonObject.optString("LEFT_TRY_TIME"));
		}
	}

	/**
	 * 剩余可尝试次数
	 * */
	public String getLEFT_TRY_TIME() {
		return LEFT_TRY_TIME;
	}

	/**
	 * 剩余可尝试次数
	 * */
	public void setLEFT_TRY_TIME(String lEFT_TRY_TIME) {
		LEFT_TRY_TIME = lEFT_TRY_TIME;
	}
}
