/*
 * Pulls MERC_ID, ORD_NO and PPD__ORD_NO from the JSON response into private fields with matching
 * accessors.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponsePaymentWithoutAccount extends ResponseBase{
	/** 商户号 */
	private String MERC_ID;
	/** 订单号 */
	private String ORD_NO;
	/** 商户流水号 */
	private String PPD__ORD_NO;


	/** 商户号 */
	public String getMERC_ID() {
		return MERC_ID;
	}

	/** 商户号 */
	public void setMERC_ID(String mERC_ID) {
		MERC_ID = mERC_ID;
	}

	/** 订单号 */
	public String getORD_NO() {
		return ORD_NO;
	}

	/** 订单号 */
	public void setORD_NO(String oRD_NO) {
		ORD_NO = oRD_NO;
	}

	/** 商户流水号 */
	public String getPPD__ORD_NO() {
		return PPD__ORD_NO;
	}

	/** 商户流水号 */
	public void setPPD__ORD_NO(String pPD__ORD_NO) {
		PPD__ORD_NO = pPD__ORD_NO;
	}


	@Override
	public void parseResponseParams() throws JSONException {
		String responseParams = this.getResponseParams();
		// Skipped for empty text, which leaves all three fields at their prior values.
		if(!StringUtils.isEmpty(responseParams)){
			JSONObject jsonObject = new JSONObject(responseParams);


			this.setMERC_ID(jsonObject.optString("MERC_ID"));
			this.setORD_NO(jsonObject.optString("ORD_NO"));
			// The key is spelled with a double underscore, matching the field; if the key string
			// here differs from the one in the response, optString finds nothing and the field
			// becomes an empty string.
			this.setPPD__ORD_NO(jsonObject.optString("PPD__ORD_NO"));
		}
	}

}
