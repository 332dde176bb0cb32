/*
 * Builds a body of card number, card bank and user name for the OAPPMCA1.PROTOCALNO_app4080215In
 * request, plus a PROTOCOL_NO entry taken from the base class.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestCredit_app4080215In extends RequestBase {
   
	private String CARD_BANK;
    private String CARD_NO;
    private String USER_NAME;

    /**
     * CARD_NO is the first argument and CARD_BANK the second, the reverse of the field
     * declarations.
     */
    public RequestCredit_app4080215In(String CARD_NO,String CARD_BANK,String USER_NAME) {
        super(OAPPMCA1.PROTOCALNO_app4080215In);
        this.CARD_BANK = CARD_BANK;
        this.CARD_NO = CARD_NO;
        this.USER_NAME = USER_NAME;
    }

    @Override
    protected JSONObject onRequestArgs_body() throws Exception {
        JSONObject body = new JSONObject();
        body.put("CARD_NO", CARD_NO);
        body.put("CARD_BANK", CARD_BANK);
        body.put("USER_NAME", USER_NAME);
        // PROTOCOL_NO is read from the inherited getProtocalNo() each time the body is built, not
        // stored in this class.
        body.put("PROTOCOL_NO", getProtocalNo());
        return body;
    }
}
