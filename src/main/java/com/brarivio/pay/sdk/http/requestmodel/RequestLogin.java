/*
 * Builds the OAPPMCA1.LOGIN request body from a password string and a login type.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestLogin extends RequestBase{
	/**
	 *登录接口
	 */
	private String LOG_PASSWORD;
	private String LOG_TYPE;

	/**
	 * The password is sent as given, with no hashing or encoding here. It stays in a field until
	 * the body is built.
	 */
	public RequestLogin(String LOG_PASSWORD,String LOG_TYPE) {
		super(OAPPMCA1.LOGIN);
		this.LOG_PASSWORD = LOG_PASSWORD;
		this.LOG_TYPE = LOG_TYPE;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		JSONObject body = new JSONObject();
		body.put("LOG_PASSWORD", this.LOG_PASSWORD);
		body.put("LOG_TYPE", this.LOG_TYPE);
		return body;
	}
}
