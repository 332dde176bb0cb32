/*
 * Collects the cards from reply 4080251: each object in the DATA_SOURCE array is handed to
 * CreditCardModle and appended to a list that exists from construction.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.encrypt.CreditCardModle;
import com.brarivio.pay.sdk.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**4080251 绑定信用卡，应答实体*/
public class ResponseBindCreditCard_app4080251In extends ResponseBase {

	/**
	 * Never cleared, so parsing twice on one object appends the same cards a second time.
	 */
	private ArrayList<CreditCardModle> DATA_SOURCE = new ArrayList<CreditCardModle>();
	@Override
	public void parseResponseParams() throws JSONException {
		String responseParams = this.getResponseParams();
		if(!StringUtils.isEmpty(responseParams)){
			JSONObject responseParam=new JSONObject(responseParams);
			JSONArray bankListArray = responseParam.optJSONArray("DATA_SOURCE");
			if (bankListArray != null) {
				for (int i = 0; i < bankListArray.length(); i++) {
					// A non-object element throws JSONException here, ending the loop; the cards
					// added before it are kept.
					CreditCardModle bank = new CreditCardModle(bankListArray.getJSONObject(i));
					DATA_SOURCE.add(bank);
				}
			}
		}
	}
	public ArrayList<CreditCardModle> getDATA_SOURCE() {
		return DATA_SOURCE;
	}
}
