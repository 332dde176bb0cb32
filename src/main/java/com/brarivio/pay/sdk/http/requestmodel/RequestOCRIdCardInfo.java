/*
 * Builds the OAPPMCA1.VERFY_LOGIN_IDCARDNO request body from an ID type and two photo strings. One
 * constructor lets the caller choose the ID type, and the other fills in a default.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.CommonConstantCode;
import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestOCRIdCardInfo extends RequestBase {
	/**
	 * 识别身份证照片获取身份证信息
	 */
	
	private String ID_TYP;
	private String ID_PHOTO_FRONT;
	private String ID_PHOTO_BACK;

	/**
	 * The ID type is explicit here, and a null value leaves ID_TYP out of the body.
	 */
	public RequestOCRIdCardInfo(String ID_TYP, String ID_PHOTO_FRONT,String ID_PHOTO_BACK) {
		super(OAPPMCA1.VERFY_LOGIN_IDCARDNO);
		this.ID_TYP = ID_TYP;
		this.ID_PHOTO_FRONT = ID_PHOTO_FRONT;
		this.ID_PHOTO_BACK = ID_PHOTO_BACK;
	}

	/**
	 * The two-argument form sets ID_TYP to CommonConstantCode.ID_TYPE_00, so the body always
	 * contains an ID type unless that constant is null.
	 */
	public RequestOCRIdCardInfo(String ID_PHOTO_FRONT,String ID_PHOTO_BACK) {
		super(OAPPMCA1.VERFY_LOGIN_IDCARDNO);
		this.ID_TYP = CommonConstantCode.ID_TYPE_00;
		this.ID_PHOTO_FRONT = ID_PHOTO_FRONT;
		this.ID_PHOTO_BACK = ID_PHOTO_BACK;
	}


	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		// The photos are sent as the strings received, so any image encoding is the caller's job.
		JSONObject body = new JSONObject();
		body.put("ID_TYP", this.ID_TYP);
		body.put("ID_PHOTO_FRONT", this.ID_PHOTO_FRONT);
		body.put("ID_PHOTO_BACK", this.ID_PHOTO_BACK);
		return body;
	}

}
