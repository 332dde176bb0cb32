/*
 * Reads the OWNER and CARRIER strings from the JSON response text into two fields with plain
 * accessors. Nothing is parsed when that text is empty, missing keys become empty strings through
 * optString, and malformed JSON raises JSONException to the caller.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseNumAttribution extends ResponseBase{
	/** 手机归属地 */
	private String OWNER;
	/** 手机类运营商 */
	private String CARRIER;
	
	@Override
	public void parseResponseParams() throws JSONException {
		String responseParams = this.getResponseParams();
		if(!StringUtils.isEmpty(responseParams)){
			JSONObject jsonObject = new JSONObject(responseParams);
			
			
			this.setOWNER(jsonObject.optString("OWNER"));
			this.setCARRIER(jsonObject.optString("CARRIER"));
		}
	}
	
	/** 手机归属地 */
	public String getOWNER() {
		return OWNER;
	}

	/** 手机归属地 */
	public void setOWNER(String oWNER) {
		OWNER = oWNER;
	}

	/** 手机类运营商 */
	public String getCARRIER() {
		return CARRIER;
	}

	/** 手机类运营商 */
	public void setCARRIER(String cARRIER) {
		CARRIER = cARRIER;
	}
}
