/*
 * Combines an IdCardInfo with the JRN_NO value into one JSON body for
 * OAPPMCA1.VERFY_SAVE_IDCARDNO.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.entity.IdCardInfo;
import com.brarivio.pay.sdk.mca.CommonConstantCode;
import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

/**
 * 保存身份证信息请求信息
 * 
 */
public class RequestSaveIdCardInfo extends RequestBase {
	private IdCardInfo mIdCardInfo;
	private String JRN_NO;

	private String ID_TYP = CommonConstantCode.ID_TYPE_00;; // 证件类型：固定传00

	public RequestSaveIdCardInfo(IdCardInfo mIdCardInfo, String JRN_NO) {
		super(OAPPMCA1.VERFY_SAVE_IDCARDNO);

		this.mIdCardInfo = mIdCardInfo;
		this.JRN_NO = JRN_NO;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		JSONObject jsonObj = new JSONObject();

		// A null card info is allowed and contributes nothing. Otherwise the body object itself is
		// handed to its toJSONObject.
		if (mIdCardInfo != null) {
			mIdCardInfo.toJSONObject(jsonObj);
		}

		// JRN_NO and ID_TYP are put last, so they replace any keys of the same name already in the
		// object.
		jsonObj.put("JRN_NO", JRN_NO);
		jsonObj.put("ID_TYP", ID_TYP);

		return jsonObj;
	}
}
