/*
 * Holds the account-level data returned by the upgrade call. Once the base class holds the raw
 * business JSON, parseResponseParams copies four string keys from it into the public fields. The
 * getters and setters read and write those same fields.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 描述:账户升级返回实体
*/
public class ResponseAccountLever extends ResponseBase {

	public String getCUST_LEVEL() {
		return CUST_LEVEL;
	}
	public void setCUST_LEVEL(String cUST_LEVEL) {
		CUST_LEVEL = cUST_LEVEL;
	}
	public String getNEED_NUM() {
		return NEED_NUM;
	}
	public void setNEED_NUM(String nEED_NUM) {
		NEED_NUM = nEED_NUM;
	}
	public String getBIND_BANKS() {
		return BIND_BANKS;
	}
	public void setBIND_BANKS(String bIND_BANKS) {
		BIND_BANKS = bIND_BANKS;
	}
	/**
	 * 当前账户等级
	 */
	public String CUST_LEVEL;
	/**
	 * 满足升级条件需要绑定卡数
	 */
	public String NEED_NUM;
	/**
	 * 已绑定的卡
	 */
	public String BIND_BANKS;
	
	/**是否满级*/
	public String HAVE_MAX_LEVEL;
	public String getHAVE_MAX_LEVEL() {
		return HAVE_MAX_LEVEL;
	}
	public void setHAVE_MAX_LEVEL(String hAVE_MAX_LEVEL) {
		HAVE_MAX_LEVEL = hAVE_MAX_LEVEL;
	}
	/**
	 * Replaces the base class's empty parser. Values stay strings, and a missing key gives
	 * optString's empty string. If the raw text is empty, all four fields are left untouched,
	 * which means null on a new object. Malformed JSON throws JSONException to the caller.
	 */
	public void parseResponseParams() throws JSONException {
		String responseParams = this.getResponseParams();
		if(!StringUtils.isEmpty(responseParams)){
			JSONObject responseParam=new JSONObject(responseParams);
			this.setCUST_LEVEL(responseParam.optString("CUST_LEVEL"));
			this.setNEED_NUM(responseParam.optString("NEED_NUM"));
			this.setBIND_BANKS(responseParam.optString("BIND_BANKS"));
			this.setHAVE_MAX_LEVEL(responseParam.optString("HAVE_MAX_LEVEL"));
		}
	}
}
