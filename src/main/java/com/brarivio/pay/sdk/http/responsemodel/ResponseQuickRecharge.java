/*
 * Reads a single ORDER_NO string from the JSON response into a field; empty response text leaves
 * it untouched and a missing key sets it to an empty string.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseQuickRecharge extends ResponseBase {
	/** 订单号 */
	private String ORDER_NO;

	/** 订单号 */
	public String getORDER_NO() {
		return ORDER_NO;
	}

	/** 订单号 */
	public void setORDER_NO(String oRDER_NO) {
		ORDER_NO = oRDER_NO;
	}

	@Override
	public void parseResponseParams() throws JSONException {
		String responseParams = this.getResponseParams();
		if(!StringUtils.isEmpty(responseParams)){
			JSONObject jsonObject = new JSONObject(responseParams);
			this.setORDER_NO(jsonObject.optString("ORDER_NO"));
		}
	}
}
