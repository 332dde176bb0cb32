/*
 * Builds the body and header of the 4090340 payment. These hold fixed card, token, amount and
 * order values from the constructor, optional SMS verification fields, and then extra entries from
 * bodyMap and headerMap. The extra entries are applied last, so they win on name clashes.
 * OAPPMCA1.protocalNo_sdk4090340 goes to RequestBase.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;
import com.brarivio.pay.sdk.utils.StringUtils;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;

public class RequestSdk4090340 extends RequestBase implements Serializable {

	private static final long serialVersionUID = 5403208217014236626L;
	public static final String CRD_TYP_0 = "0";// 贷记卡
	public static final String CRD_TYP_1 = "1";// 借记卡
	public static final String PAY_TYP_1 = "1";// 卡支付
	public static final String PAY_TYP_7 = "7";// 积分优先
	/*	挂账支付接口（报文跳转编码4090340）*/
	private String CRD_TYP;			//卡片类型
	private String PAY_TYPE;		//支付类型
	private String PAY_PASSWORD;	//支付密码
	private String CARD_NO;			//卡号
	private String TOKEN;			//token
	private String PAY_AMT;			//支付金额
	private String MERC_ID;			//商户编号
	private String MERC_ORD_NO;		//商户订单号
	private String BNK_NO;			//行号
	private String AGR_NO;			//协议号
	private String TOT_AMT;			//总金额
	private String ACCOUNT_AMT;		//钱包支付金额
	
	private String VCH_TOT_AMT;		//代金券总金额
	private String VCH_STR;			//代金券编号1|代金券编号2
	private String REDUCE_STR;		//立减活动代码1|立减活动代码2
	private String BON_TOT_AMT;		//红包总金额
	private String BON_STR; 		//红包编号1|红包编号2
	private String MSG_CODE;        //验证码

	/**
	 * Optional extra entries merged into the header and the body. Either map may be null or empty,
	 * in which case nothing is added.
	 */
	private Map<String, String> headerMap;
	private Map<String, String> bodyMap;

	public RequestSdk4090340(String CRD_TYP, String PAY_PASSWORD,
			String CARD_NO, String TOKEN, String PAY_AMT, String MERC_ID,
			String MERC_ORD_NO, String BNK_NO, String AGR_NO,
			String TOT_AMT, String MSG_CODE, Map<String, String> headerMap,
			Map<String, String> bodyMap) {
		super(OAPPMCA1.protocalNo_sdk4090340);
		this.CRD_TYP = CRD_TYP;
		this.PAY_PASSWORD = PAY_PASSWORD;
		this.CARD_NO = CARD_NO;
		this.TOKEN = TOKEN;
		this.PAY_AMT = PAY_AMT;
		this.MERC_ID = MERC_ID;
		this.MERC_ORD_NO = MERC_ORD_NO;
		this.BNK_NO = BNK_NO;
		this.AGR_NO = AGR_NO;
		this.TOT_AMT = TOT_AMT;
		this.MSG_CODE = MSG_CODE;
		this.headerMap = headerMap;
		this.bodyMap = bodyMap;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		JSONObject body = new JSONObject();

		body.put("CRD_TYP", CRD_TYP);
		// PAY_TYPE is written from the PAY_TYP_1 constant, and so is PAY_TYP further down.
		body.put("PAY_TYPE", PAY_TYP_1);
		body.put("PAY_PASSWORD", PAY_PASSWORD);
		body.put("CARD_NO", CARD_NO);
		body.put("TOKEN", TOKEN);
		body.put("PAY_AMT", PAY_AMT);
		// ACCOUNT_AMT is the fixed text 0 here. A bodyMap entry with that key is the only way to
		// send another value.
		body.put("ACCOUNT_AMT", "0");
		body.put("MERC_ID", MERC_ID);
		body.put("TOT_AMT", TOT_AMT);
		body.put("MERC_ORD_NO", MERC_ORD_NO);
		body.put("BNK_NO", BNK_NO);
		body.put("AGR_NO", AGR_NO);
		// MSG_CODE and BUSINESS_CODE 18 are added together, and only when StringUtils.isEmpty
		// reports MSG_CODE as not empty. Otherwise the body has neither key.
		if (!StringUtils.isEmpty(MSG_CODE)) {
			body.putOpt("MSG_CODE", MSG_CODE);
			body.putOpt("BUSINESS_CODE", "18");
		}
		body.put("PAY_TYP", PAY_TYP_1);
		// Each bodyMap entry overwrites a fixed key of the same name; for example, {PAY_AMT=12.00}
		// replaces the constructor's PAY_AMT. A null map value is concatenated into the text null
		// rather than dropped.
		if (bodyMap != null && bodyMap.size() > 0) {
			for (Object key : bodyMap.keySet()) {
				String value = bodyMap.get(key);
				body.put(key + "", value + "");
			}
		}
		return body;
	}

	@Override
	protected JSONObject onRequestArgs_header() throws Exception {
		// Starts from the base header and adds the headerMap entries the same way, so an entry
		// named like a base header field replaces it.
		JSONObject jObj = super.onRequestArgs_header();
		if (headerMap != null && headerMap.size() != 0) {
			for (Object key : headerMap.keySet()) {
				String value = headerMap.get(key);
				jObj.put(key + "", value + "");
			}
		}
		return jObj;
	}
}
