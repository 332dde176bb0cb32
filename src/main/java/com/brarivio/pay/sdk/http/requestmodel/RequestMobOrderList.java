/*
 * Builds the paged OAPPMCA1.MOB_ORDER_LIST request body from a page number, a page size and an
 * order type.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

/*
 *手机充值订单列表
 */
public class RequestMobOrderList extends RequestBase {

	private String PAGE_NO;
	private String PAGE_NUM;
	private String ORD_TYP;

	/**
	 * Parameter names start lowercase but map one-to-one, in order, onto the upper-case fields and
	 * JSON keys. The page values are not checked.
	 */
	public RequestMobOrderList(String pAGE_NO, String pAGE_NUM, String oRD_TYP) {
		super(OAPPMCA1.MOB_ORDER_LIST);
		this.PAGE_NO = pAGE_NO;
		this.PAGE_NUM = pAGE_NUM;
		this.ORD_TYP = oRD_TYP;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		JSONObject body = new JSONObject();
		body.put("PAGE_NO", this.PAGE_NO);
		body.put("PAGE_NUM", this.PAGE_NUM);
		body.put("ORD_TYP", this.ORD_TYP);
		return body;
	}

}
