/*
 * Carries the result of an account payment: request-side certificate, signature, sign type and
 * data, the returned charset, data, certificate and signature, plus order numbers and PAYTM. All
 * eleven values are private strings. They are filled only by parseResponseParams from the raw
 * business JSON held by the base class, and are then read through the getters. setResponseParams
 * must be called before parsing; otherwise every field stays null.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 描述:账户支付  返回实体
*/
public class ResponseAccountPayment extends ResponseBase {
	/**字符集*/
	private String CHARSET;
	
	/**返回数据*/
	private String RET_DATA;
	
	/**应答，CA证书公钥*/
	private String RET_CERT;
	
	/**应答签名*/
	private String RET_SIGN;
	
	/**请求，CA证书公钥*/
	private String REQ_CERT;
	
	/**请求，签名*/
	private String REQ_SIGN;
	
	/**请求，签名类型*/
	private String SIGN_TYPE;
	
	/**请求，请求数据*/
	private String REQ_DATA;
	
	/**订单号*/
	private String ORDNO;
	
	/**
	 * Has no description; it holds the raw string found under the PAYTM key.
	 */
	private String PAYTM;
	
	/**商户订单*/
	private String MERCORDNO;
	
	public String getCHARSET() {
		return CHARSET;
	}

	public void setCHARSET(String cHARSET) {
		CHARSET = cHARSET;
	}

	public String getRET_DATA() {
		return RET_DATA;
	}

	public void setRET_DATA(String rET_DATA) {
		RET_DATA = rET_DATA;
	}

	public String getRET_CERT() {
		return RET_CERT;
	}

	public void setRET_CERT(String rET_CERT) {
		RET_CERT = rET_CERT;
	}

	public String getRET_SIGN() {
		return RET_SIGN;
	}

	public void setRET_SIGN(String rET_SIGN) {
		RET_SIGN = rET_SIGN;
	}

	public String getREQ_CERT() {
		return REQ_CERT;
	}

	public void setREQ_CERT(String rEQ_CERT) {
		REQ_CERT = rEQ_CERT;
	}

	public String getREQ_SIGN() {
		return REQ_SIGN;
	}

	public void setREQ_SIGN(String rEQ_SIGN) {
		REQ_SIGN = rEQ_SIGN;
	}

	public String getSIGN_TYPE() {
		return SIGN_TYPE;
	}

	public void setSIGN_TYPE(String sIGN_TYPE) {
		SIGN_TYPE = sIGN_TYPE;
	}

	public String getREQ_DATA() {
		return REQ_DATA;
	}

	public void setREQ_DATA(String rEQ_DATA) {
		REQ_DATA = rEQ_DATA;
	}

	public String getORDNO() {
		return ORDNO;
	}

	public void setORDNO(String oRDNO) {
		ORDNO = oRDNO;
	}

	public String getPAYTM() {
		return PAYTM;
	}

	public void setPAYTM(String pAYTM) {
		PAYTM = pAYTM;
	}

	public String getMERCORDNO() {
		return MERCORDNO;
	}

	public void setMERCORDNO(String mERCORDNO) {
		MERCORDNO = mERCORDNO;
	}

	/**
	 * Copies each of the eleven keys with optString, so an absent key becomes an empty string
	 * rather than null. The order of the setter calls does not affect the result. Empty raw text
	 * skips parsing and leaves earlier values in place. Text that is not a JSON object raises
	 * JSONException.
	 */
	public void parseResponseParams() throws JSONException {
		String responseParams = this.getResponseParams();
		if(!StringUtils.isEmpty(responseParams)){
			JSONObject responseParam=new JSONObject(responseParams);
			this.setREQ_CERT(responseParam.optString("REQ_CERT"));
			this.setREQ_SIGN(responseParam.optString("REQ_SIGN"));
			this.setSIGN_TYPE(responseParam.optString("SIGN_TYPE"));
			this.setREQ_DATA(responseParam.optString("REQ_DATA"));
			this.setORDNO(responseParam.optString("ORDNO"));
			this.setPAYTM(responseParam.optString("PAYTM"));
			this.setMERCORDNO(responseParam.optString("MERCORDNO"));
			this.setCHARSET(responseParam.optString("CHARSET"));
			this.setRET_DATA(responseParam.optString("RET_DATA"));
			this.setRET_CERT(responseParam.optString("RET_CERT"));
			this.setRET_SIGN(responseParam.optString("RET_SIGN"));
		}
	}
}
