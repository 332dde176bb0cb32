/*
 * Builds the card number and name check request tagged with OAPPMCA1.VALIT_CRDNO_NM. The
 * constructor stores CARD_NO, CARD_CORP_ORG, CARD_USER_NAME and JRN_NO, and onRequestArgs_body
 * copies all four into the JSON body.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestValitCrdNoAndNm extends RequestBase {
  // 字段
  private String CARD_NO;
  private String CARD_CORP_ORG;
  private String CARD_USER_NAME;
  private String JRN_NO;
  
  public RequestValitCrdNoAndNm(String cARD_NO, String cARD_CORP_ORG, String cARD_USER_NAME,
      String jRN_NO) {
    super(OAPPMCA1.VALIT_CRDNO_NM);
    CARD_NO = cARD_NO;
    CARD_CORP_ORG = cARD_CORP_ORG;
    CARD_USER_NAME = cARD_USER_NAME;
    JRN_NO = jRN_NO;
  }
  
  @Override
  protected JSONObject onRequestArgs_body() throws Exception {
    JSONObject body = new JSONObject();
    // Keys match the field names, and a null value is left out of the body.
    body.put("CARD_NO", CARD_NO);
    body.put("CARD_CORP_ORG", CARD_CORP_ORG);
    body.put("CARD_USER_NAME", CARD_USER_NAME);
    body.put("JRN_NO", JRN_NO);
    return body;
  }
}
