/*
 * Copies the ID_NO, USER_NM and OCR_STS values of the JSON response into fields exposed by getters
 * and setters. Parsing happens only in parseResponseParams and only for non-empty response text;
 * absent keys become empty strings, so an empty OCR_STS means the key was missing rather than one
 * of the listed codes.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseOcrAbFinacne extends ResponseBase{
	/** 身份证号 */
	private String ID_NO;
	/** 姓名 */
	private String USER_NM;
	/**
	 * 识别状态
	 * 1：未知错误，2：照片模糊/不完整/无法识别，3：非有效身份证件，4：身份证正面识别失败，5：身份证反面识别失败
	 */
	private String OCR_STS;
	
	public String getID_NO() {
		return ID_NO;
	}

	public void setID_NO(String iD_NO) {
		ID_NO = iD_NO;
	}

	public String getUSER_NM() {
		return USER_NM;
	}

	public void setUSER_NM(String uSER_NM) {
		USER_NM = uSER_NM;
	}

	public String getOCR_STS() {
		return OCR_STS;
	}

	public void setOCR_STS(String oCR_STS) {
		OCR_STS = oCR_STS;
	}

	@Override
	public void parseResponseParams() throws JSONException {
		String responseParams = this.getResponseParams();
		if(!StringUtils.isEmpty(responseParams)){
			JSONObject jsonObject = new JSONObject(responseParams);
			
			this.setID_NO(jsonObject.optString("ID_NO"));
			this.setOCR_STS(jsonObject.optString("OCR_STS"));
			this.setUSER_NM(jsonObject.optString("USER_NM"));
		}
	}

}
