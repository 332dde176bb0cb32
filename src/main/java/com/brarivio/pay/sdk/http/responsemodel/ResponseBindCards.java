/*
 * Models the list of a user's bound cards. parseResponseParams rebuilds DATA_SOURCE from the
 * DATA_SOURCE array of the raw business JSON, one Card per element. Each Card keeps CARD_NO as
 * received. It turns the number into plain text only on demand, through FixedPasswordCipher, and
 * getTailOfbankN uses that to show the last digits.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.FixedPasswordCipher;
import com.brarivio.pay.sdk.utils.StringUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* 描述: 查询用户所有绑卡列表 应答实体
*/
public class ResponseBindCards extends ResponseBase implements Serializable{
	private ArrayList<Card> DATA_SOURCE;
	@Override
	public void parseResponseParams() throws JSONException {
		String responseParams = this.getResponseParams();
		if(!StringUtils.isEmpty(responseParams)){
			JSONObject responseParam=new JSONObject(responseParams);
			JSONArray jsonArray = responseParam.optJSONArray("DATA_SOURCE");
			// A new empty list is made even when the array is missing, so callers get an empty
			// list rather than null.
			DATA_SOURCE = new ArrayList<Card>();
			if (jsonArray != null) {   
			   for (int i = 0; i < jsonArray.length(); i++){  
				   Card card = new Card(jsonArray.get(i).toString());
				   DATA_SOURCE.add(card);
			   }  
			}
		}
	}
	
	public ArrayList<Card> getDATA_SOURCE() {
		return DATA_SOURCE;
	}

	public void setDATA_SOURCE(ArrayList<Card> dATA_SOURCE) {
		DATA_SOURCE = dATA_SOURCE;
	}

	/**
	* 描述: 卡信息
	*/
	@SuppressWarnings("serial")
	public class Card implements Serializable{
		/**协议号*/
		public String PROTOCOL_NO;
		/**银行名称*/
		public String BANK_NAME;
		/**银行代号*/
		public String BANK_NO;
		/**银行卡号密文*/
		public String CARD_NO;
		/**银行卡类型*/
		public String CARD_TYPE;
		
		public String getPROTOCOL_NO() {
			return PROTOCOL_NO;
		}

		public String getCARD_TYPE() {
			return CARD_TYPE;
		}

		public String getBANK_NAME() {
			return BANK_NAME;
		}

		public String getBANK_NO() {
			return BANK_NO;
		}

		public String getCARD_NO() {
			return CARD_NO;
		}
		
		/**
		 * Takes the last four characters of the plain card number; for example, "6222021234567890"
		 * gives "7890". A value shorter than four characters is returned whole.
		 */
		public String getTailOfbankN(){
			String cardAbstract = getCardNoWithExplicitText();
			if(cardAbstract.length()>=4){
				return cardAbstract.substring(cardAbstract.length()-4);
			}else{
				return cardAbstract;
			}
		}
		public Card(String cardJson){
			try {
				JSONObject card = new JSONObject(cardJson);  
				this.PROTOCOL_NO = card.optString("PROTOCOL_NO");
				this.BANK_NO = card.optString("BANK_NO");
				this.BANK_NAME = card.optString("BANK_NAME");
				this.CARD_NO = card.optString("CARD_NO");
				this.CARD_TYPE = card.optString("CARD_TYPE");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 
		 * 描述: 取出卡号明文
		 */
		public String getCardNoWithExplicitText() {
			// On UnsupportedEncodingException this prints the trace and falls back to CARD_NO as
			// stored. Callers cannot tell from the result whether decryption succeeded.
			try {
				return FixedPasswordCipher.decryptAES128(this.CARD_NO);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return this.CARD_NO;
			}
		}
	}
}
