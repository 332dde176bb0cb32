/*
 * Builds the pay-password change request. The constructor tags it with OAPPMCA1.UPDATE_PAY_PWD and
 * holds the old and new passwords until onRequestArgs_body writes them as two JSON keys.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestUpdatePayPwd extends RequestBase {
  // 字段
  private String OLD_PAY_PASSWORD;
  private String PAY_PASSWORD;
  
  public RequestUpdatePayPwd(String oLD_PAY_PASSWORD, String pAY_PASSWORD) {
    super(OAPPMCA1.UPDATE_PAY_PWD);
    OLD_PAY_PASSWORD = oLD_PAY_PASSWORD;
    PAY_PASSWORD = pAY_PASSWORD;
  }
  
  @Override
  protected JSONObject onRequestArgs_body() throws Exception {
    JSONObject body = new JSONObject();
    body.put("OLD_PAY_PASSWORD", this.OLD_PAY_PASSWORD);
    body.put("PAY_PASSWORD", this.PAY_PASSWORD);
    return body;
  }
}
