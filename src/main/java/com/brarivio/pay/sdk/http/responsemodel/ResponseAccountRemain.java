/*
 * Reads the account balance out of the base class's raw business JSON: parseResponseParams stores
 * the AC_BAL value as an unconverted string, or an empty string when the key is absent.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 描述:查询账户余额
*/
public class ResponseAccountRemain extends ResponseBase {
	/**账户余额*/
	private String AC_BAL;

	public String getAC_BAL() {
		return AC_BAL;
	}

	public void setAC_BAL(String aC_BAL) {
		AC_BAL = aC_BAL;
	}

	@Override
	public void parseResponseParams() throws JSONException {
		String responseParams = this.getResponseParams();
		if(!StringUtils.isEmpty(responseParams)){
			JSONObject responseParam=new JSONObject(responseParams);
			this.setAC_BAL(responseParam.optString("AC_BAL"));
		}
	}
}
