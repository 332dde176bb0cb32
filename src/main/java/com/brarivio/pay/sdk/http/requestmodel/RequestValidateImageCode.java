/*
 * Builds the image-code check request. The constructor tags it with OAPPMCA1.VALIDATE_IMAGECODE
 * and keeps the entered CAPTCHA with its KAP_KEY, and onRequestArgs_body sends both together as
 * the JSON body.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestValidateImageCode extends RequestBase {
  // 字段
  private String CAPTCHA;
  private String KAP_KEY;
  
  public RequestValidateImageCode(String cAPTCHA, String kAP_KEY) {
    super(OAPPMCA1.VALIDATE_IMAGECODE);
    CAPTCHA = cAPTCHA;
    KAP_KEY = kAP_KEY;
  }
  
  @Override
  protected JSONObject onRequestArgs_body() throws Exception {
    JSONObject body = new JSONObject();
    body.put("CAPTCHA", CAPTCHA);
    body.put("KAP_KEY", KAP_KEY);
    return body;
  }
}
