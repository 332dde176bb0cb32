/*
 * Fetches a page of transfer contacts under GET_TRANSFER_CONTACT, passing PAGE_NO and PAGE_NUM
 * through as the caller's strings without checking them.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestContacts extends RequestBase {
	private String PAGE_NO;
	private String PAGE_NUM;
	
	public RequestContacts(String pageno,String pagenum){
		super(OAPPMCA1.GET_TRANSFER_CONTACT);
		this.PAGE_NO = pageno;
		this.PAGE_NUM = pagenum;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		JSONObject json=new JSONObject();
		json.put("PAGE_NO", this.PAGE_NO);
		json.put("PAGE_NUM", this.PAGE_NUM);
		return json;
	}

}
