/*
 * Parses a paged contact list from the JSON response. parseResponseParams reads the page number
 * and record count, then turns each element of the DATA_SOURCE array into a Contact, which decodes
 * its own fields. The list is rebuilt on each parse and stays null until a parse sees non-empty
 * text.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用联系人列表查询
 *
 */
public class ResponseOftenContacts extends ResponseBase {
	/** 当前页码 */
	private String PAGNO;
	/** 当前记录数 */
	private String RECNUM;
	
	private ArrayList<Contact> DATA_SOURCE;

	public class Contact {
		/** 用户ID */
		public String USER_ID;
		/** 用户姓名 */
		public String USER_NAME;
		/** 卡号 */
		public String CARD_NO;
		/** 行号 */
		public String BANK_NO;
		/** 银行名称 */
		public String BANK_NAME;

		/**
		 * Builds one contact from an element's JSON text; missing keys give empty strings, and
		 * text that is not a JSON object is printed and leaves all five fields null rather than
		 * failing the whole list.
		 */
		public Contact(String json) {
			try {
				JSONObject obj = new JSONObject(json);
				this.USER_ID = obj.optString("USER_ID");
				this.USER_NAME =  obj.optString("USER_NAME");
				this.CARD_NO =  obj.optString("CARD_NO");
				this.BANK_NO =  obj.optString("BANK_NO");
				this.BANK_NAME =  obj.optString("BANK_NAME");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void parseResponseParams() throws JSONException {
		String responseParams = this.getResponseParams();
		if(!StringUtils.isEmpty(responseParams)){
			JSONObject jsonObject = new JSONObject(responseParams);
			this.setPAGNO(jsonObject.optString("PAGNO"));
			this.setRECNUM(jsonObject.optString("RECNUM"));
			
			JSONArray data = jsonObject.optJSONArray("DATA_SOURCE");
			// Created before the null check, so a response without a DATA_SOURCE array yields an
			// empty list, not null.
			this.DATA_SOURCE = new ArrayList<ResponseOftenContacts.Contact>();
			if (data != null) {
				for (int i = 0; i < data.length(); i++) {
					Contact contact = new Contact(data.get(i).toString());
					this.DATA_SOURCE.add(contact);
				}
			}
		}
	}
	
	/** 当前页码 */
	public String getPAGNO() {
		return PAGNO;
	}

	/** 当前页码 */
	public void setPAGNO(String pAGNO) {
		PAGNO = pAGNO;
	}

	/** 当前记录数 */
	public String getRECNUM() {
		return RECNUM;
	}

	/** 当前记录数 */
	public void setRECNUM(String rECNUM) {
		RECNUM = rECNUM;
	}
	
	public ArrayList<Contact> getDATA_SOURCE() {
		return DATA_SOURCE;
	}

	public void setDATA_SOURCE(ArrayList<Contact> dATA_SOURCE) {
		DATA_SOURCE = dATA_SOURCE;
	}
}
