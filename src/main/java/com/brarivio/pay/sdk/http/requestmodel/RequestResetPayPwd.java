package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestResetPayPwd extends RequestBase {
	private String RETRIWAY; // 找回方式2或0
	private String USRNM;

	private String IDNO;// 证件号

	private String PSWQES; // 密保问题

	private String PSWANS;// 密保答案

	private String BAKNO;// 银行卡号

	private String NEWPAYPSW; // 支付密码
	/*
	 * 找回支付密码
	 * 
	 * @param RETRIWAY 找回方式2 @param USRNM 用户名 @param IDNO 证件号 @param BAKNO
	 * 银行卡号， @param PSWQES密保问题 @param PSWANS 密保答案 @param NEWPAYPSW 支付密码
	 */
	public RequestResetPayPwd(String RETRIWAY, String USRNM,
			String IDNO,String BAKNO, String PSWQES, String PSWANS,  String NEWPAYPSW) {
		// BAKNO is the fourth argument but is assigned and sent after PSWANS. With seven String
		// parameters, a misordered call still compiles.
		super(OAPPMCA1.FIND_PAY_PWD);
		 this.RETRIWAY=RETRIWAY;
		 this.USRNM=USRNM;
		 this.IDNO=IDNO;
		 this.PSWQES=PSWQES;
		 this.PSWANS=PSWANS;
		 this.BAKNO=BAKNO;
		 this.NEWPAYPSW=NEWPAYPSW;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		// Same field set as RequestResetPayPwdPre; only the code passed to super differs.
		JSONObject body = new JSONObject();
		body.put("RETRIWAY", RETRIWAY);
		body.put("USRNM", USRNM);
		body.put("IDNO", IDNO);
		body.put("PSWQES", PSWQES);
		body.put("PSWANS", PSWANS);
		body.put("BAKNO", BAKNO);
		body.put("NEWPAYPSW", NEWPAYPSW);
		return body;
	}
}
