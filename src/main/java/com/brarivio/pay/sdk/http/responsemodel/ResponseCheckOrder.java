/*
 * Carries the order details returned by order verification as fourteen public strings.
 * parseResponseParams fills them from the raw business JSON held by the base class, and they can
 * be read directly or through the getters. Nothing is converted to numbers or dates: the amount,
 * order time and validity values stay strings, so any arithmetic or time handling must parse them
 * first.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 描述: 订单校验接口
*/
public class ResponseCheckOrder extends ResponseBase {
	
	/**服务名*/
	public String SERVICE;
	
	/**订单号*/
	public String ORDER_ID;
	
	/**商户名称*/
	public String MER_NAME;
	
	/**商户ID*/
	public String MER_ID;
	
	/**版本号*/
	public String VERSION;
	
	/**商户用户ＩＤ*/
	public String USER_ID;
	
	/**请求号码*/
	public String REQ_ID;
	
	/**订单时间*/
	public String ORDER_TIME;
	
	/**交易币种*/
	public String CURRENCY;
	
	/**金额*/
	public String TOTAL_AMOUNT;
	
	/**展示地址*/
	public String SHOW_URL;
	
	/**时效单位*/
	public String VALID_UNIT;
	
	/**时效数值*/
	public String VALID_NUM;
	
	/**产品描述*/
	public String PRODUCT_DESC;
	
	public String getSERVICE() {
		return SERVICE;
	}

	public void setSERVICE(String sERVICE) {
		SERVICE = sERVICE;
	}

	public String getORDER_ID() {
		return ORDER_ID;
	}

	public void setORDER_ID(String oRDER_ID) {
		ORDER_ID = oRDER_ID;
	}

	public String getMER_NAME() {
		return MER_NAME;
	}

	public void setMER_NAME(String mER_NAME) {
		MER_NAME = mER_NAME;
	}

	public String getMER_ID() {
		return MER_ID;
	}

	public void setMER_ID(String mER_ID) {
		MER_ID = mER_ID;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}

	public String getUSER_ID() {
		return USER_ID;
	}

	public void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}

	public String getREQ_ID() {
		return REQ_ID;
	}

	public void setREQ_ID(String rEQ_ID) {
		REQ_ID = rEQ_ID;
	}

	public String getORDER_TIME() {
		return ORDER_TIME;
	}

	public void setORDER_TIME(String oRDER_TIME) {
		ORDER_TIME = oRDER_TIME;
	}

	public String getCURRENCY() {
		return CURRENCY;
	}

	public void setCURRENCY(String cURRENCY) {
		CURRENCY = cURRENCY;
	}

	/**
	 * Returned as text. A caller doing arithmetic must parse it and must handle the empty string
	 * that a missing key produces.
	 */
	public String getTOTAL_AMOUNT() {
		return TOTAL_AMOUNT;
	}

	public void setTOTAL_AMOUNT(String tOTAL_AMOUNT) {
		TOTAL_AMOUNT = tOTAL_AMOUNT;
	}

	public String getSHOW_URL() {
		return SHOW_URL;
	}

	public void setSHOW_URL(String sHOW_URL) {
		SHOW_URL = sHOW_URL;
	}

	/**
	 * VALID_UNIT and VALID_NUM arrive as two separate strings. Nothing here combines them into a
	 * duration, so a caller must read both together.
	 */
	public String getVALID_UNIT() {
		return VALID_UNIT;
	}

	public void setVALID_UNIT(String vALID_UNIT) {
		VALID_UNIT = vALID_UNIT;
	}

	public String getVALID_NUM() {
		return VALID_NUM;
	}

	public void setVALID_NUM(String vALID_NUM) {
		VALID_NUM = vALID_NUM;
	}

	public String getPRODUCT_DESC() {
		return PRODUCT_DESC;
	}

	public void setPRODUCT_DESC(String pRODUCT_DESC) {
		PRODUCT_DESC = pRODUCT_DESC;
	}

	/**
	 * Fills every field with optString, so a missing key leaves an empty string rather than null.
	 * When the raw text is empty, the method returns at once and the fields keep their previous
	 * values, null on a new object. Text that is not a JSON object throws JSONException before any
	 * field changes.
	 */
	public void parseResponseParams() throws JSONException {
		String responseParams = this.getResponseParams();
		if(!StringUtils.isEmpty(responseParams)){
			JSONObject responseParam=new JSONObject(responseParams);
			this.setSERVICE(responseParam.optString("SERVICE"));
			this.setORDER_ID(responseParam.optString("ORDER_ID"));
			this.setMER_NAME(responseParam.optString("MER_NAME"));
			this.setVERSION(responseParam.optString("VERSION"));
			this.setUSER_ID(responseParam.optString("USER_ID"));
			this.setREQ_ID(responseParam.optString("REQ_ID"));
			this.setORDER_TIME(responseParam.optString("ORDER_TIME"));
			this.setCURRENCY(responseParam.optString("CURRENCY"));
			this.setTOTAL_AMOUNT(responseParam.optString("TOTAL_AMOUNT"));
			this.setSHOW_URL(responseParam.optString("SHOW_URL"));
			this.setVALID_UNIT(responseParam.optString("VALID_UNIT"));
			this.setVALID_NUM(responseParam.optString("VALID_NUM"));
			this.setPRODUCT_DESC(responseParam.optString("PRODUCT_DESC"));
			this.setMER_ID(responseParam.optString("MER_ID"));
		}
	}
	
}
