/*
 * Extracts the order TOKEN and MERCORDNO from the JSON response into two fields reached by getters
 * and setters. Empty response text leaves both untouched, absent keys become empty strings, and
 * JSON that cannot be parsed raises JSONException from parseResponseParams.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseOrder extends ResponseBase{
	/** 下单凭证 */
	private String TOKEN;
	/** 商户订单号 */
	private String MERCORDNO;
	
	
	/** 下单凭证 */
	public String getTOKEN() {
		return TOKEN;
	}
	
	/** 下单凭证 */
	public void setTOKEN(String tOKEN) {
		TOKEN = tOKEN;
	}
	
	/** 商户订单号 */
	public String getMERCORDNO() {
		return MERCORDNO;
	}
	
	/** 商户订单号 */
	public void setMERCORDNO(String mERCORDNO) {
		MERCORDNO = mERCORDNO;
	}
	
	
	@Override
	public void parseResponseParams() throws JSONException {
		String responseParams = this.getResponseParams();
		if(!StringUtils.isEmpty(responseParams)){
			JSONObject jsonObject = new JSONObject(responseParams);
			this.setTOKEN(jsonObject.optString("TOKEN"));
			this.setMERCORDNO(jsonObject.optString("MERCORDNO"));
		}
	}
	
}
