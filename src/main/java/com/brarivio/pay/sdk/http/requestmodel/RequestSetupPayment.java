/*
 * Sends customer, identity, payment password and security question values as a JSON body, one key
 * per field.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import org.json.JSONObject;

public class RequestSetupPayment extends RequestBase {
	private String CUST_ID; // 客户号

	private String CUST_NM; // 姓名

	private String ID_TYP; // 证件类型:身份证：00

	private String ID_NO; // 证件号

	private String PAY_PASSWORD; // 密码

	private String PSW_QUESTION_CODE; // 密码问题 如 您亲友的名字

	private String PSW_ANSWER; // 密码答案

	public RequestSetupPayment(String CUST_ID, String CUST_NM, String ID_TYP,
			String ID_NO, String PAY_PASSWORD, String PSW_QUESTION_CODE,
			String PSW_ANSWER) {
		// Unlike the other classes here, this one hands RequestBase a string literal rather than
		// an OAPPMCA1 constant. The literal is passed as is.
		super("sdk4090020In");

		this.CUST_ID = CUST_ID;
		 this.CUST_NM= CUST_NM;
		 this.ID_TYP= ID_TYP;
		 this.ID_NO= ID_NO;
		 this.PAY_PASSWORD= PAY_PASSWORD;
		 this.PSW_QUESTION_CODE= PSW_QUESTION_CODE;
		 this.PSW_ANSWER= PSW_ANSWER;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		// Values are written unchanged, and a null argument leaves its key out of the body.
		JSONObject body = new JSONObject();
		body.put("CUST_ID", CUST_ID);
		body.put("CUST_NM", CUST_NM);
		body.put("ID_TYP", ID_TYP);
		body.put("ID_NO", ID_NO);
		body.put("PAY_PASSWORD", PAY_PASSWORD);
		body.put("PSW_QUESTION_CODE", PSW_QUESTION_CODE);
		body.put("PSW_ANSWER", PSW_ANSWER);
		return body;
	}
}
