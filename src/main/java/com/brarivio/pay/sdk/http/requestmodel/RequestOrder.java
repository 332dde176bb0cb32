/*
 * Builds the OAPPMCA1.ORDER_REQUEST request body from a user number, a JSON payload, a
 * certificate, a signature, a sign type and a business channel. The signature is supplied by the
 * caller and is not computed here.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestOrder extends RequestBase{
	/**
	 * 基础服务 订单请求
	 */
	
	private String SERLNO;
	private String USRNO;
	private JSONObject REQ_DATA;
	private String  REQ_CERT;
	private String REQ_SIGN;
	private String SIGN_TYPE; 
	private String BUSCNL;

	/**
	 * REQ_SIGN and REQ_CERT are stored exactly as passed, so they must already match REQ_DATA when
	 * the object is built.
	 */
	public RequestOrder(String USRNO, JSONObject REQ_DATA,String  REQ_CERT,String REQ_SIGN,String SIGN_TYPE,String BUSCNL) {
		super(OAPPMCA1.ORDER_REQUEST);
		this.USRNO = USRNO;
		this.REQ_DATA = REQ_DATA;
		this.REQ_CERT = REQ_CERT;
		this.REQ_SIGN = REQ_SIGN;
		this.SIGN_TYPE = SIGN_TYPE;
		this.BUSCNL = BUSCNL;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		JSONObject body = new JSONObject();
		body.put("USRNO", this.USRNO);
		// REQ_DATA is added as a nested JSON object, while the other entries stay strings.
		body.put("REQ_DATA", this.REQ_DATA);
		body.put("REQ_CERT", this.REQ_CERT);
		body.put("REQ_SIGN", this.REQ_SIGN);
		body.put("SIGN_TYPE", this.SIGN_TYPE);
		body.put("BUSCNL", this.BUSCNL);
		return body;
	}

}
