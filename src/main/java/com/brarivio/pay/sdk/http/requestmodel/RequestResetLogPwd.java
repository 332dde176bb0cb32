/*
 * Packs the retrieval mode, user name, ID number, security question and answer, and the new login
 * password into a JSON body for OAPPMCA1.FIND_LOGIN_PWD.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestResetLogPwd extends RequestBase {
	private String RETRIWAY; // 找回方式2或0
	private String USRNM;
	private String IDNO;// 证件号
	private String PSWQES; // 密保问题
	private String PSWANS;// 密保答案
	private String NEWLOGPSW; // 新登录密码

	public RequestResetLogPwd(String RETRIWAY, String USRNM,
			String IDNO, String PSWQES, String PSWANS, String NEWLOGPSW) {
		super(OAPPMCA1.FIND_LOGIN_PWD);
		 this.RETRIWAY= RETRIWAY;
		 this.USRNM= USRNM;
		 this.IDNO= IDNO;
		 this.PSWQES= PSWQES;
		 this.PSWANS= PSWANS;
		 this.NEWLOGPSW= NEWLOGPSW;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		// Keys match the field names one to one. Any null argument, for example PSWQES, is left
		// out of the body because JSONObject.put drops null values.
		JSONObject body = new JSONObject();
		body.put("RETRIWAY", RETRIWAY);
		body.put("USRNM", USRNM);
		body.put("IDNO", IDNO);
		body.put("PSWQES", PSWQES);
		body.put("PSWANS", PSWANS);
		body.put("NEWLOGPSW", NEWLOGPSW);
		return body;
	}
}
