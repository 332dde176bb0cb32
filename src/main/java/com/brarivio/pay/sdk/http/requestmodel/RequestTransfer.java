/*
 * Stores RECEIVER_USR_ID, MONEY, PAY_PASSWORD and TRADE_TYPE and writes them under their field
 * names for OAPPMCA1.TRANSFER.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

/**
 * 转账请求信息
 * 
 */
public class RequestTransfer extends RequestBase {
	private String RECEIVER_USR_ID;
	private String MONEY;
	private String PAY_PASSWORD;
	private String TRADE_TYPE;

	/**
	 * MONEY stays a String and is sent exactly as given. No parsing, rounding or range check
	 * happens here.
	 */
	public RequestTransfer(String RECEIVER_USR_ID, String MONEY,
			String PAY_PASSWORD, String TRADE_TYPE) {
		super(OAPPMCA1.TRANSFER);

		this.RECEIVER_USR_ID = RECEIVER_USR_ID;
		this.MONEY = MONEY;
		this.PAY_PASSWORD = PAY_PASSWORD;
		this.TRADE_TYPE = TRADE_TYPE;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		JSONObject jsonObj = new JSONObject();

		jsonObj.put("RECEIVER_USR_ID", RECEIVER_USR_ID);
		jsonObj.put("MONEY", MONEY);
		jsonObj.put("PAY_PASSWORD", PAY_PASSWORD);
		jsonObj.put("TRADE_TYPE", TRADE_TYPE);

		return jsonObj;
	}
}
