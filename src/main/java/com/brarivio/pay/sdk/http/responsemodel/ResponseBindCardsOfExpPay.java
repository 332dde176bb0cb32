/*
 * Holds the cards bound for express payment. parseResponseParams replaces QUICK_BANK_NO with a
 * fresh list and adds one Card per element of the QUICK_BANK_NO array in the raw business JSON.
 * Each Card copies the bank number, card number and card type as strings.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* 描述: 快捷支付绑卡 应答实体
*/
public class ResponseBindCardsOfExpPay extends ResponseBase {
	
	public List<Card> QUICK_BANK_NO;
	
	public List<Card> getQUICK_BANK_NO() {
		return QUICK_BANK_NO;
	}

	public void setQUICK_BANK_NO(List<Card> qUICK_BANK_NO) {
		QUICK_BANK_NO = qUICK_BANK_NO;
	}

	public void parseResponseParams() throws JSONException {
		String responseParams = this.getResponseParams();
		if(!StringUtils.isEmpty(responseParams)){
			JSONObject responseParam=new JSONObject(responseParams);
			JSONArray jsonArray = responseParam.optJSONArray("QUICK_BANK_NO");
			QUICK_BANK_NO = new ArrayList<Card>();
			if (jsonArray != null) {   
			   for (int i=0;i<jsonArray.length();i++){  
				   Card card = new Card(jsonArray.get(i).toString());
				   QUICK_BANK_NO.add(card);
			   }  
			}
		}
	}
	
	/**
	* 描述: 卡信息
	*/
	public class Card {
		/**
		 * 银行编号
		 */
		public String BNK_NO;
		/**
		 * 银行卡号
		 */
		public String CRD_NO;
		/**
		 * 银行卡类型
		 */
		public String CRD_TYP;
		/**
		 * An element that is not a JSON object makes this parse fail. The exception is printed and
		 * swallowed, so the Card is still added to the list with null fields.
		 */
		public Card(String cardJson) {
			try {
				JSONObject card = new JSONObject(cardJson);
				this.BNK_NO = card.optString("BNK_NO");
				this.CRD_NO = card.optString("CRD_NO");
				this.CRD_TYP = card.optString("CRD_TYP");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
