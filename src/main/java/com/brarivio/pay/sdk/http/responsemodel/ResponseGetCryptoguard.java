/*
 * Carries one security question, its code and its text, parsed from the JSON response text.
 * parseResponseParams does nothing on empty text, so both fields stay null until a non-empty
 * payload arrives; a missing key gives "".
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应. 获取密保问题
 */
public class ResponseGetCryptoguard extends ResponseBase {

	public String getQUESTION_CODE() {
		return QUESTION_CODE;
	}

	public void setQUESTION_CODE(String value) {
		this.QUESTION_CODE = value;
	}

	private String QUESTION_CODE;

	public String getQUESTION() {
		return QUESTION;
	}

	public void setQUESTION(String value) {
		this.QUESTION = value;
	}

	private String QUESTION;

	@Override
	public void parseResponseParams() throws JSONException {
		String params = getResponseParams();
		if (!StringUtils.isEmpty(params)) {
			// Malformed text throws JSONException here, before either field is changed.
			JSONObject tRoot = new JSONObject(params);
			setQUESTION_CODE(tRoot.optString("QUESTION_CODE"));// 密保问题代码
			setQUESTION(tRoot.optString("QUESTION"));// 密保问题
		}
	}
}
