/*
 * Reads the RANDOM_KEY and OCX_KEY strings from the JSON response into two fields with accessors.
 * Both are stored exactly as received, with no decoding or checking here; parsing is skipped for
 * empty response text, and a missing key becomes an empty string.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseRandomFactor extends ResponseBase{
	/** 种源 */
	private String RANDOM_KEY;
	/** 种源密文 */
	private String OCX_KEY;
	
	
	/** 种源 */
	public String getRANDOM_KEY() {
		return RANDOM_KEY;
	}
	
	/** 种源 */
	public void setRANDOM_KEY(String rANDOM_KEY) {
		RANDOM_KEY = rANDOM_KEY;
	}
	
	/** 种源密文 */
	public String getOCX_KEY() {
		return OCX_KEY;
	}
	
	/** 种源密文 */
	public void setOCX_KEY(String oCX_KEY) {
		OCX_KEY = oCX_KEY;
	}
	
	@Override
	public void parseResponseParams() throws JSONException {
		String responseParams = this.getResponseParams();
		if(!StringUtils.isEmpty(responseParams)){
			JSONObject jsonObject = new JSONObject(responseParams);
			this.setOCX_KEY(jsonObject.optString("OCX_KEY"));
			this.setRANDOM_KEY(jsonObject.optString("RANDOM_KEY"));
		}
	}
	
}
