/*
 * Fills five public string fields, including the total amount, order token and QRY_NEED flag,
 * directly from the JSON response without setters. QRY_NEED is kept as text, so "0" and "1" are
 * compared as strings, and an absent key gives an empty string that is neither.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseSdk4090340 extends ResponseBase{
	/** 支付总金额 */
	public String TOT_AMT;
	/** 授权票据-订单token */
	public String TOKEN;
	/** 商户号 */
	public String MERC_ID;
	/** 商户流水号 */
	public String MERC_ORD_NO;
	/** 是否需要查询交易状态:0:是 1:否 */
	public String QRY_NEED;

	@Override
	public void parseResponseParams() throws JSONException {
		String responseParams = this.getResponseParams();
		if(!StringUtils.isEmpty(responseParams)){
			JSONObject jsonObject = new JSONObject(responseParams);

			this.TOT_AMT = jsonObject.optString("TOT_AMT");
			this.TOKEN = jsonObject.optString("TOKEN");
			this.MERC_ID = jsonObject.optString("MERC_ID");
			this.MERC_ORD_NO = jsonObject.optString("MERC_ORD_NO");
			this.QRY_NEED = jsonObject.optString("QRY_NEED");
		}
	}

}
