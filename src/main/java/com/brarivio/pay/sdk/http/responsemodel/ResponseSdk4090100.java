/*
 * Builds a list of CardInfo objects from the QUICK_BANK_NO array of the JSON response, passing
 * each element's JSON text to the CardInfo constructor.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.entity.CardInfo;
import com.brarivio.pay.sdk.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseSdk4090100 extends ResponseBase {
	private ArrayList<CardInfo> QUICK_BANK_NO;

	@Override
	public void parseResponseParams() throws JSONException {
		String responseParams = this.getResponseParams();
		if(!StringUtils.isEmpty(responseParams)){
			JSONObject jsonObject = new JSONObject(responseParams);
			
			JSONArray resultData = jsonObject.optJSONArray("QUICK_BANK_NO");
			// Replaced with a new list whenever the response text is non-empty, so a missing or
			// non-array QUICK_BANK_NO gives an empty list, while an empty response leaves the
			// earlier value.
			this.QUICK_BANK_NO = new ArrayList<CardInfo>();
			if (resultData != null) {
				for (int i = 0; i < resultData.length(); i++) {
					CardInfo card = new CardInfo(resultData.get(i).toString());
					this.QUICK_BANK_NO.add(card);
				}
			}
		}
	}
	
   public void setQUICK_BANK_NO(ArrayList<CardInfo> data) {
		this.QUICK_BANK_NO = data;
	}

	public ArrayList<CardInfo> getQUICK_BANK_NO() {
		return QUICK_BANK_NO;
	}
	
}
