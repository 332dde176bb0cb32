/*
 * Wraps an IdCardInfo that parseResponseParams fills by passing the whole parsed JSON root to
 * setDataFrontJson. The holder is created along with the response and never reassigned, so
 * getmIdCardInfo never returns null and always gives the same instance.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.entity.IdCardInfo;
import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseIdCardInfo extends ResponseBase {

	private IdCardInfo mIdCardInfo = new IdCardInfo();

	public IdCardInfo getmIdCardInfo() {
		return mIdCardInfo;
	}

	@Override
	public void parseResponseParams() throws JSONException {
		String params = getResponseParams();
		if (!StringUtils.isEmpty(params)) {
			JSONObject tRoot = new JSONObject(params);
			mIdCardInfo.setDataFrontJson(tRoot);
		}
	}

}
