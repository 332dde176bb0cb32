/*
 * Models one page of contacts. parseResponseParams copies the page number, page size and total
 * page count as strings. It then rebuilds DATA_SOURCE with one Contact per element of the
 * DATA_SOURCE array in the raw business JSON. The paging values are not checked against the list
 * length; a caller gets whatever counts the reply carried.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* 描述: 查询联系人 应答实体
*/
public class ResponseContacts extends ResponseBase {
	/**
	 * 页码
	 */
	private String PAGE_NO;
	/**
	 * 每页的条数
	 */
	private String PAGE_NUM;
	/**
	 * 总页面数
	 */
	private String TOTAL_PAGE_COUNT;
	/**
	 * 联系人列表
	 */
	private ArrayList<Contact> DATA_SOURCE;
	public String getPAGE_NO() {
		return PAGE_NO;
	}
	public void setPAGE_NO(String pAGE_NO) {
		PAGE_NO = pAGE_NO;
	}
	public String getPAGE_NUM() {
		return PAGE_NUM;
	}
	public void setPAGE_NUM(String pAGE_NUM) {
		PAGE_NUM = pAGE_NUM;
	}
	public String getTOTAL_PAGE_COUNT() {
		return TOTAL_PAGE_COUNT;
	}
	public void setTOTAL_PAGE_COUNT(String tOTAL_PAGE_COUNT) {
		TOTAL_PAGE_COUNT = tOTAL_PAGE_COUNT;
	}
	public ArrayList<Contact> getDATA_SOURCE() {
		return DATA_SOURCE;
	}
	public void setDATA_SOURCE(ArrayList<Contact> dATA_SOURCE) {
		DATA_SOURCE = dATA_SOURCE;
	}
	public void parseResponseParams() throws JSONException {
		String responseParams = this.getResponseParams();
		if(!StringUtils.isEmpty(responseParams)){
			JSONObject responseParam=new JSONObject(responseParams);
			this.setPAGE_NO(responseParam.optString("PAGE_NO"));
			this.setPAGE_NUM(responseParam.optString("PAGE_NUM"));
			this.setTOTAL_PAGE_COUNT(responseParam.optString("TOTAL_PAGE_COUNT"));
			JSONArray jsonArray = responseParam.optJSONArray("DATA_SOURCE");
			// Replaced on each parse rather than appended to, so parsing again on the same object
			// discards the contacts read before.
			DATA_SOURCE = new ArrayList<Contact>();
			if (jsonArray != null) {   
			   for (int i=0;i<jsonArray.length();i++){  
				   Contact contact = new Contact(jsonArray.get(i).toString());
				   DATA_SOURCE.add(contact);
			   }  
			}
		}
	}
	
	/**
	 * 
	* 描述: 联系人信息
	 */
	public class Contact {
		/**
		 * 联系人用户ID
		 */
		public String USER_ID;
		/**
		 * 联系人用户姓名 
		 */
		public String USER_NAME;
		/**
		 * A non-object element is printed and swallowed. The resulting Contact has null USER_ID
		 * and USER_NAME but is still added to the list.
		 */
		public Contact(String contactJson) {
			try {
				JSONObject contact = new JSONObject(contactJson);
				this.USER_ID = contact.optString("USER_ID");
				this.USER_NAME = contact.optString("USER_NAME");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
}
