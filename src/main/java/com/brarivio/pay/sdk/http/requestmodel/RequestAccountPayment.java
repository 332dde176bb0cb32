/*
 * Builds the body of a balance payment request from the constructor's fixed fields, then lets
 * caller-supplied maps add to or override entries in both the body and the header.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.app.BangfubaoApplication;
import com.brarivio.pay.sdk.mca.OAPPMCA1;
import com.brarivio.pay.sdk.utils.SharePreStore;
import com.brarivio.pay.sdk.utils.StringUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 余额支付
 */
public class RequestAccountPayment extends RequestBase {

	private String USRID;
	private String USRNO;
	private String PAYTYPE;
	private String MERCID;
	private String MERCORDNO;
	private String TOTAMT;
	private String PAYPSW;
	private String TOKEN;
	private String MSG_CODE;
	private Map<String, String> headerMap;
	private Map<String, String> bodyMap;
	
	public RequestAccountPayment(String usrId,String usrNo,String payType,String mercId,String mercOrderNo,
			String totamt,String payPsw,String token,String msgCode,Map<String, String> header,Map<String, String> body) {
		super(OAPPMCA1.ACCOUNT_PAYMENT_REQUEST);
		this.USRID	= usrId;
		this.USRNO	= usrNo;
		this.PAYTYPE = payType;
		this.MERCID	= mercId;
		this.MERCORDNO = mercOrderNo;
		this.TOTAMT	= totamt;
		this.PAYPSW = payPsw;
		this.TOKEN = token;
		this.MSG_CODE = msgCode;
		this.headerMap = header;
		this.bodyMap = body;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		JSONObject json = new JSONObject();
		json.put("USRID", this.USRID);
		json.put("USRNO", this.USRNO);
		json.put("PAY_TYPE", this.PAYTYPE);
		json.put("MERCID", this.MERCID);
		json.put("MERCORDNO", this.MERCORDNO);
		json.put("TOTAMT", this.TOTAMT);
		json.put("PAYPSW", this.PAYPSW);
		json.put("TOKEN", this.TOKEN);
		
		// The SMS code and business code 18 are sent together, and only when a code was given.
		if(!StringUtils.isEmpty(MSG_CODE)){
			json.putOpt("MSG_CODE", this.MSG_CODE);
			json.putOpt("BUSINESS_CODE", "18");		
		}
		// The phone number is read from shared preferences under tempUserMbl at build time; putOpt
		// leaves the key out when the stored value is null.
		json.putOpt("PHONE_NO", SharePreStore.get(BangfubaoApplication.getContext(), "tempUserMbl"));
		json.putOpt("PAY_TYP", "1");//接口里默认为1

        // Map entries are written after the fixed keys, so a key such as TOTAMT in bodyMap
        // replaces the constructor's value. Values pass through + "", so a null becomes the string
        // null.
        if (bodyMap != null && bodyMap.size() > 0) {
            for (Object obj : bodyMap.keySet()) {
            	json.put(obj + "", bodyMap.get(obj) + "");
            }
        }

		return json;
	}

	@Override
	protected JSONObject onRequestArgs_header() throws Exception {
		JSONObject json = super.onRequestArgs_header();

        // Header entries overwrite keys of the same name from RequestBase; for example, a USER_NO
        // entry replaces the one read from UserInfoManager.
        if (null != headerMap && headerMap.size() != 0) {
            for (Object obj : headerMap.keySet()) {
                json.put(obj + "", headerMap.get(obj) + "");
            }
        }

		return json;
	}
}
