/*
 * Stores the CHK_NO value from the JSON response, set only by parseResponseParams or the setter;
 * the field is null before parsing and an empty string when the key is absent.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseQuickSMSApplication extends ResponseBase {
	/** 校验号 */
	private String CHK_NO;
	
	/** 校验号 */
	public String getCHK_NO() {
		return CHK_NO;
	}

	/**
	 * 
	 * 校验号
	 * 
	 */
	public void setCHK_NO(String cHK_NO) {
		CHK_NO = cHK_NO;
	}

	@Override
	public void parseResponseParams() throws JSONException {
		String responseParams = this.getResponseParams();
		if(!StringUtils.isEmpty(responseParams)){
			JSONObject jsonObject = new JSONObject(responseParams);
			this.setCHK_NO(jsonObject.optString("CHK_NO"));
		}
	}
	
}
