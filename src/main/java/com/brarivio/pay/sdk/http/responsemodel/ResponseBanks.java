/*
 * Turns the supported-bank reply into lists. parseResponseParams walks the BANK_LIST array and
 * builds a Bank from each element. Each Bank goes into the full list and also into either the
 * debit or the credit list, according to its CARD_TYPE. All three lists are replaced on every
 * parse of non-empty raw text, so callers should read them afterwards.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**获取支持银行列表*/
public class ResponseBanks extends ResponseBase {
	/**
	 * 银行信息集合
	 */
	private ArrayList<Bank> BANK_LIST;
	private ArrayList<Bank> BANK_LIST_CREBIT;
	private ArrayList<Bank> BANK_LIST_DEBIT;
	
	public ArrayList<Bank> getBANK_LIST() {
		return BANK_LIST;
	}

	public void setBANK_LIST(ArrayList<Bank> bANK_LIST) {
		BANK_LIST = bANK_LIST;
	}

	

	public ArrayList<Bank> getBANK_LIST_CREBIT() {
		return BANK_LIST_CREBIT;
	}

	public void setBANK_LIST_CREBIT(ArrayList<Bank> bANK_LIST_CREBIT) {
		BANK_LIST_CREBIT = bANK_LIST_CREBIT;
	}

	public ArrayList<Bank> getBANK_LIST_DEBIT() {
		return BANK_LIST_DEBIT;
	}

	public void setBANK_LIST_DEBIT(ArrayList<Bank> bANK_LIST_DEBIT) {
		BANK_LIST_DEBIT = bANK_LIST_DEBIT;
	}

	public void parseResponseParams() throws JSONException {
		String responseParams = this.getResponseParams();
		if(!StringUtils.isEmpty(responseParams)){
			JSONObject responseParam=new JSONObject(responseParams);
			JSONArray jsonArray = responseParam.optJSONArray("BANK_LIST");
			BANK_LIST = new ArrayList<Bank>();
			BANK_LIST_DEBIT = new ArrayList<Bank>();//借记卡
			BANK_LIST_CREBIT = new ArrayList<Bank>(); //信用卡
			if (jsonArray != null) {   
			   for (int i=0;i<jsonArray.length();i++){  
				  Bank bank = new Bank(jsonArray.get(i).toString());
				  BANK_LIST.add(bank);
				  // Only the exact code "00" counts as debit; any other value, including an empty
				  // or null type, goes to the credit list. The same Bank object therefore sits in
				  // two lists at once.
				  if ("00".equals(bank.CARD_TYPE)) {//借记卡
					  BANK_LIST_DEBIT.add(bank);
				  }else {//信用卡
					  BANK_LIST_CREBIT.add(bank);
				  }
			   }  
			}
		}
	}

	/**
	 * 描述:应答－银行信息
	 */
	public class Bank {
		/**
		 * 银行LOGO
		 */
		public String LOGO_URL;
		/**
		 * 银行编号
		 */
		public String BANK_NO;
		/**
		 * 银行名称
		 */
		public String BANK_NAME;
		
		/**
		 * 银行卡类型 00-借记卡 其他-贷记卡
		 */
		public String CARD_TYPE;
		/**
		 * Each element is turned back into text and parsed again. If an element is not a JSON
		 * object, for example the number 5, the exception is printed and swallowed. Every field
		 * then stays null, and the bank lands in the credit list.
		 */
		public Bank(String bankJson){
			try {
				JSONObject bank = new JSONObject(bankJson);  
				this.LOGO_URL = bank.optString("LOGO_URL");
				this.BANK_NO = bank.optString("BANK_NO");
				this.BANK_NAME = bank.optString("BANK_NAME");
				this.CARD_TYPE = bank.optString("CARD_TYPE"); //借记卡信用卡类型
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
