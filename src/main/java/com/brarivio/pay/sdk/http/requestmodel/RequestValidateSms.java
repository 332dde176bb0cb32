/*
 * Builds the SMS code check request tagged with OAPPMCA1.VALIT_SMSCODE. onRequestArgs_body writes
 * the BUSINESS_CODE, PHONE_NO and SMS_CODE passed to the constructor, unchanged, as three JSON
 * keys.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestValidateSms extends RequestBase {
  // 字段
  private String BUSINESS_CODE;
  private String PHONE_NO;
  private String SMS_CODE;
  
  public RequestValidateSms(String bUSINESS_CODE, String pHONE_NO, String sMS_CODE) {
    super(OAPPMCA1.VALIT_SMSCODE);
    BUSINESS_CODE = bUSINESS_CODE;
    PHONE_NO = pHONE_NO;
    SMS_CODE = sMS_CODE;
  }
  
  @Override
  protected JSONObject onRequestArgs_body() throws Exception {
    JSONObject body = new JSONObject();
    body.put("BUSINESS_CODE", BUSINESS_CODE);
    body.put("PHONE_NO", PHONE_NO);
    body.put("SMS_CODE", SMS_CODE);
    return body;
  }
}
