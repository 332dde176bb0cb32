/*
 * Sends an ID type, ID number and merchant ID as the request body, under OCR4080170 or under
 * whatever protocol number the second constructor is given; the header comes unchanged from
 * RequestBase.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class Request4080170 extends RequestBase {
	private String ID_TYPE;
	private String MERC_ID;
	private String ID_NO;
	
	public Request4080170(String id_type,String id_no,String merc_id){
		super(OAPPMCA1.OCR4080170);
		this.ID_TYPE = id_type;
		this.MERC_ID = merc_id;
		this.ID_NO = id_no;
	}
	
	public Request4080170(String id_type,String id_no,String merc_id,String protocalNo){
		super(protocalNo);
		this.ID_TYPE = id_type;
		this.MERC_ID = merc_id;
		this.ID_NO = id_no;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		JSONObject json=new JSONObject();
		// The JSON key is ID_TYP, not the field name ID_TYPE.
		json.put("ID_TYP", this.ID_TYPE);
		json.put("ID_NO", this.ID_NO);
		json.put("MERC_ID", this.MERC_ID);
		return json;
	}
	
	

}
