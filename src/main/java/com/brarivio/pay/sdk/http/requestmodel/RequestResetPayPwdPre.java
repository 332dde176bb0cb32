/*
 * Writes the same seven keys as RequestResetPayPwd, NEWPAYPSW included, but passes
 * OAPPMCA1.FIND_PAY_PWD_PRE to RequestBase. Apart from that constant, the two classes store and
 * send their values the same way.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestResetPayPwdPre extends RequestBase {
	private String RETRIWAY; // 找回方式2或0
	private String USRNM;
	private String IDNO;// 证件号
	private String PSWQES; // 密保问题
	private String PSWANS;// 密保答案
	private String BAKNO;// 银行卡号
	private String NEWPAYPSW; // 支付密码

	/**
	 * BAKNO comes fourth here, ahead of PSWQES and PSWANS, unlike the field order. Every parameter
	 * is a String, so a caller who mixes them up still compiles.
	 */
	public RequestResetPayPwdPre(String RETRIWAY, String USRNM,
			String IDNO,String BAKNO, String PSWQES, String PSWANS,  String NEWPAYPSW) {
		super(OAPPMCA1.FIND_PAY_PWD_PRE);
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
