/*
 * Builds the JSON body for the OAPPMCA1.REPAY_CREDIT_CARD request. The constructor stores nine
 * caller-supplied strings, and onRequestArgs_body copies each one under a key spelled like its
 * field.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestCreditCardRepay extends RequestBase {

    private String CRE_CARD_NO;
    private String CRE_CORP_ORG;
    private String DEB_CARD_NO;
    private String DEB_CORP_ORG;
    private String MONEY;
    private String USER_NAME;
    private String PAY_PASSWORD;
    private String PAY_TYPE;
    private String JRN_NO;

    /**
     * Arguments are positional and PAY_PASSWORD comes before USER_NAME, so callers must follow
     * this signature rather than the field order. No value is checked, and MONEY stays text in
     * whatever format it arrives.
     */
    public RequestCreditCardRepay(String CRE_CARD_NO, String CRE_CORP_ORG, String DEB_CARD_NO, String DEB_CORP_ORG, String MONEY, String PAY_PASSWORD, String USER_NAME, String PAY_TYPE, String JRN_NO) {
        super(OAPPMCA1.REPAY_CREDIT_CARD);
        this.CRE_CARD_NO = CRE_CARD_NO;
        this.CRE_CORP_ORG = CRE_CORP_ORG;
        this.DEB_CARD_NO = DEB_CARD_NO;
        this.DEB_CORP_ORG = DEB_CORP_ORG;
        this.MONEY = MONEY;
        this.PAY_PASSWORD = PAY_PASSWORD;
        this.USER_NAME = USER_NAME;
        this.PAY_TYPE = PAY_TYPE;
        this.JRN_NO = JRN_NO;
    }

    @Override
    protected JSONObject onRequestArgs_body() throws Exception {
        // A new object is built on each call. org.json's put removes a key whose value is null, so
        // any argument left null is absent from the body instead of being sent as null.
        JSONObject body = new JSONObject();
        body.put("CRE_CARD_NO", this.CRE_CARD_NO);
        body.put("CRE_CORP_ORG", this.CRE_CORP_ORG);
        body.put("DEB_CARD_NO", this.DEB_CARD_NO);
        body.put("DEB_CORP_ORG", this.DEB_CORP_ORG);
        body.put("MONEY", this.MONEY);
        body.put("PAY_PASSWORD", this.PAY_PASSWORD);
        body.put("USER_NAME", this.USER_NAME);
        body.put("PAY_TYPE", this.PAY_TYPE);
        body.put("JRN_NO", this.JRN_NO);

        return body;
    }
}
