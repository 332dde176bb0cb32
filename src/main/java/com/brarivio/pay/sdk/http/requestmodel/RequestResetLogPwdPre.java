/*
 * Sends the same five values as RequestResetLogPwd, without NEWLOGPSW, under
 * OAPPMCA1.FIND_LOGIN_PWD_PRE. The constructor stores them as given, and onRequestArgs_body writes
 * each one under its field name.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestResetLogPwdPre extends RequestBase {
	private String RETRIWAY;
	private String USRNM;
	private String IDNO;
	private String PSWQES;
	private String PSWANS;

	public RequestResetLogPwdPre(String RETRIWAY, String USRNM,
			String IDNO, String PSWQES, String PSWANS) {
		super(OAPPMCA1.FIND_LOGIN_PWD_PRE);
		 this.RETRIWAY= RETRIWAY;
		 this.USRNM= USRNM;
		 this.IDNO= IDNO;
		 this.PSWQES= PSWQES;
		 this.PSWANS= PSWANS;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		// Null fields are omitted from the returned object rather than sent as JSON null.
		JSONObject body = new JSONObject();
		body.put("RETRIWAY", RETRIWAY);
		body.put("USRNM", USRNM);
		body.put("IDNO", IDNO);
		body.put("PSWQES", PSWQES);
		body.put("PSWANS", PSWANS);
		return body;
	}
}
