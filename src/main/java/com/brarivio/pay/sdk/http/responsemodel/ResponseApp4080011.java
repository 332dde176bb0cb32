/*
 * Exposes the PHONE_FLG value returned by call 4080011. parseResponseParams copies that key from
 * the raw business JSON as a string. The field stays null when no raw text was set and is empty
 * when the key is missing.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseApp4080011 extends ResponseBase {
	
	/**手机号验证标识*/
	private String PHONE_FLG;
	
	public String getPHONE_FLG() {
		return PHONE_FLG;
	}

	public void setPHONE_FLG(String pHONE_FLG) {
		PHONE_FLG = pHONE_FLG;
	}

	@Override
	public void parseResponseParams() throws JSONException {
		String responseParams = this.getResponseParams();
		if(!StringUtils.isEmpty(responseParams)){
			JSONObject responseParam=new JSONObject(responseParams);
			this.setPHONE_FLG(responseParam.optString("PHONE_FLG"));
		}
	}
}
