/*
 * Holds the OPEN_ID and MERC_TOKEN strings taken from the JSON response by parseResponseParams.
 * Both stay null until that method runs on non-empty text; after it runs, a missing key yields an
 * empty string, so callers testing only for null will not notice an absent value.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseOpenIdAndToken extends ResponseBase{
	/** OpenId */
	private String OPEN_ID;
	/** 商户会话凭证 */
	private String MERC_TOKEN;
	
	
	/** OpenId */
	public String getOPEN_ID() {
		return OPEN_ID;
	}
	
	/** OpenId */
	public void setOPEN_ID(String oPEN_ID) {
		OPEN_ID = oPEN_ID;
	}
	
	/** 商户会话凭证 */
	public String getMERC_TOKEN() {
		return MERC_TOKEN;
	}
	
	/** 商户会话凭证 */
	public void setMERC_TOKEN(String mERC_TOKEN) {
		MERC_TOKEN = mERC_TOKEN;
	}


	@Override
	public void parseResponseParams() throws JSONException {
		String responseParams = this.getResponseParams();
		if(!StringUtils.isEmpty(responseParams)){
			JSONObject jsonObject = new JSONObject(responseParams);
			this.setOPEN_ID(jsonObject.optString("OPEN_ID"));
			this.setMERC_TOKEN(jsonObject.optString("MERC_TOKEN"));
		}
	}

}
