/*
 * Reads ORDER_NO and ORDER_STATUS from the JSON response into two string fields.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseRechargeResult extends ResponseBase {
	/** 订单号 */
	private String ORDER_NO;
	/**
	 *订单状态。0-处理中、1-处理成功、2-失败、3- 已撤销” 当订单状态为“0/处理中”时，需调用4000060接口更新订单状态
	 */
	private String ORDER_STATUS;

	/** 订单号 */
	public String getORDER_NO() {
		return ORDER_NO;
	}

	/** 订单号 */
	public void setORDER_NO(String oRDER_NO) {
		ORDER_NO = oRDER_NO;
	}

	/**
	 *订单状态。0-处理中、1-处理成功、2-失败、3- 已撤销” 当订单状态为“0/处理中”时，需调用4000060接口更新订单状态
	 */
	public String getORDER_STATUS() {
		return ORDER_STATUS;
	}

	/**
	 *订单状态。0-处理中、1-处理成功、2-失败、3- 已撤销” 当订单状态为“0/处理中”时，需调用4000060接口更新订单状态
	 */
	public void setORDER_STATUS(String oRDER_STATUS) {
		ORDER_STATUS = oRDER_STATUS;
	}

	@Override
	public void parseResponseParams() throws JSONException {
		String responseParams = this.getResponseParams();
		if(!StringUtils.isEmpty(responseParams)){
			JSONObject jsonObject = new JSONObject(responseParams);
			this.setORDER_NO(jsonObject.optString("ORDER_NO"));
			// The status stays a string and is not checked against the documented codes, so
			// callers compare it as text, for example "0" for an order still in progress, and an
			// absent key gives an empty string that matches none of them.
			this.setORDER_STATUS(jsonObject.optString("ORDER_STATUS"));
		}
	}

}
