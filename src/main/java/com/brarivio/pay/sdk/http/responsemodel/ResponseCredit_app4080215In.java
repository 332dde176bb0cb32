/*
 * Reads the card ownership information from call 4080215. parseResponseParams copies the CARD_OWN
 * key of the raw business JSON into a string field. The field is empty when the key is absent and
 * null when no raw text was set.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 描述: 验证客户本人预留电话信息真伪
 app4080215In
 * 应答实体*/
public class ResponseCredit_app4080215In extends ResponseBase {

	/**卡归属信息*/
	private String CARD_OWN;
	
	public void parseResponseParams() throws JSONException {
		String responseParams = this.getResponseParams();
		if(!StringUtils.isEmpty(responseParams)){
			JSONObject responseParam=new JSONObject(responseParams);
			this.setCARD_OWN(responseParam.optString("CARD_OWN"));
		}
	}

	public String getCARD_OWN() {
		return CARD_OWN;
	}

	public void setCARD_OWN(String cARD_OWN) {
		CARD_OWN = cARD_OWN;
	}
}
