/*
 * Maps an order response of fifteen string fields, covering merchant, order, amount, validity and
 * notification values, from JSON into public fields that also have getters and setters.
 * parseResponseParams fills every field with optString, so each absent key becomes an empty
 * string. The order of the setter calls has no effect because each field is set independently.
 * Since the fields are public, callers can read or overwrite them directly as well as through the
 * accessors.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseOrderWithToken extends ResponseBase{
	/** 接口名称 */
	public String SERVICE;
	/** 版本号 */
	public String VERSION;
	/** 商户号 */
	public String MER_ID;
	/** 商户名称 */
	public String MER_NAME;
	/** 请求流水号 */
	public String REQ_ID;
	/** 订单号 */
	public String ORDER_ID;
	/** 下单时间 */
	public String ORDER_TIME;
	/** 币种 */
	public String CURRENCY;
	/** 交易总额 (总金额，单位：元。)*/
	public String TOTAL_AMOUNT;
	/** 展示地址 */
	public String SHOW_URL;
	/** 有效时间单位 */
	public String VALID_UNIT;
	/** 有效时间 */
	public String VALID_NUM;
	/** 产品描述 */
	public String PRODUCT_DESC;
	/** 透传参数 */
	public String BACK_PARAM;
	/** 异步通知url */
	public String NOTIFY_URL;


	public String getSERVICE() {
		return SERVICE;
	}
	public void setSERVICE(String sERVICE) {
		SERVICE = sERVICE;
	}

	public String getVERSION() {
		return VERSION;
	}
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}

	public String getMER_ID() {
		return MER_ID;
	}
	public void setMER_ID(String mER_ID) {
		MER_ID = mER_ID;
	}

	public String getMER_NAME() {
		return MER_NAME;
	}
	public void setMER_NAME(String mER_NAME) {
		MER_NAME = mER_NAME;
	}

	public String getREQ_ID() {
		return REQ_ID;
	}
	public void setREQ_ID(String rEQ_ID) {
		REQ_ID = rEQ_ID;
	}

	public String getORDER_ID() {
		return ORDER_ID;
	}
	public void setORDER_ID(String oRDER_ID) {
		ORDER_ID = oRDER_ID;
	}

	public String getORDER_TIME() {
		return ORDER_TIME;
	}
	public void setORDER_TIME(String oRDER_TIME) {
		ORDER_TIME = oRDER_TIME;
	}

	/** 币种 */
	public String getCURRENCY() {
		return CURRENCY;
	}
	public void setCURRENCY(String cURRENCY) {
		CURRENCY = cURRENCY;
	}

	/** 交易总额 (总金额，单位：元。)*/
	public String getTOTAL_AMOUNT() {
		return TOTAL_AMOUNT;
	}
	/** 交易总额 (总金额，单位：元。)*/
	public void setTOTAL_AMOUNT(String tOTAL_AMOUNT) {
		TOTAL_AMOUNT = tOTAL_AMOUNT;
	}

	/** 展示地址 */
	public String getSHOW_URL() {
		return SHOW_URL;
	}
	/** 展示地址 */
	public void setSHOW_URL(String sHOW_URL) {
		SHOW_URL = sHOW_URL;
	}

	/** 有效时间单位 */
	public String getVALID_UNIT() {
		return VALID_UNIT;
	}
	/** 有效时间单位 */
	public void setVALID_UNIT(String vALID_UNIT) {
		VALID_UNIT = vALID_UNIT;
	}

	/** 有效时间 */
	public String getVALID_NUM() {
		return VALID_NUM;
	}
	/** 有效时间 */
	public void setVALID_NUM(String vALID_NUM) {
		VALID_NUM = vALID_NUM;
	}

	/** 产品描述 */
	public String getPRODUCT_DESC() {
		return PRODUCT_DESC;
	}
	/** 产品描述 */
	public void setPRODUCT_DESC(String pRODUCT_DESC) {
		PRODUCT_DESC = pRODUCT_DESC;
	}

	/** 透传参数 */
	public String getBACK_PARAM() {
		return BACK_PARAM;
	}
	/** 透传参数 */
	public void setBACK_PARAM(String bACK_PARAM) {
		BACK_PARAM = bACK_PARAM;
	}

	/** 异步通知url */
	public String getNOTIFY_URL() {
		return NOTIFY_URL;
	}
	/** 异步通知url */
	public void setNOTIFY_URL(String nOTIFY_URL) {
		NOTIFY_URL = nOTIFY_URL;
	}

	/**
	 * Each JSON key matches its field name exactly, so adding a field means adding both the field
	 * and a matching optString line here; a field left out of this list would stay null after
	 * parsing.
	 */
	@Override
	public void parseResponseParams() throws JSONException {
		String responseParams = this.getResponseParams();
		if(!StringUtils.isEmpty(responseParams)){
			JSONObject jsonObject = new JSONObject(responseParams);
			// The pass-through value is copied back exactly as received, with no decoding.
			this.setBACK_PARAM(jsonObject.optString("BACK_PARAM"));
			this.setSERVICE(jsonObject.optString("SERVICE"));
			this.setORDER_TIME(jsonObject.optString("ORDER_TIME"));
			this.setSHOW_URL(jsonObject.optString("SHOW_URL"));
			this.setNOTIFY_URL(jsonObject.optString("NOTIFY_URL"));
			this.setMER_ID(jsonObject.optString("MER_ID"));
			// VALID_NUM and VALID_UNIT are read separately and together give the validity period;
			// neither is checked against the other here.
			this.setVALID_NUM(jsonObject.optString("VALID_NUM"));
			this.setMER_NAME(jsonObject.optString("MER_NAME"));
			this.setORDER_ID(jsonObject.optString("ORDER_ID"));
			this.setREQ_ID(jsonObject.optString("REQ_ID"));
			this.setCURRENCY(jsonObject.optString("CURRENCY"));
			this.setPRODUCT_DESC(jsonObject.optString("PRODUCT_DESC"));
			this.setVERSION(jsonObject.optString("VERSION"));
			this.setVALID_UNIT(jsonObject.optString("VALID_UNIT"));
			// Kept as the raw string from the response; the amount in yuan is not converted to a
			// number, so its formatting, such as trailing zeros, is kept as sent.
			this.setTOTAL_AMOUNT(jsonObject.optString("TOTAL_AMOUNT"));
		}
	}

}
