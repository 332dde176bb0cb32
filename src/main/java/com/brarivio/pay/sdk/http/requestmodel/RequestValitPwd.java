/*
 * Builds a pay-password check request tagged with OAPPMCA1.VALIT_PWD. Its JSON body holds just the
 * PAY_PASSWORD passed to the constructor.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestValitPwd extends RequestBase {
  // 字段
  private String PAY_PASSWORD;
  
  public RequestValitPwd(String pAY_PASSWORD) {
    super(OAPPMCA1.VALIT_PWD);
    PAY_PASSWORD = pAY_PASSWORD;
  }
  
  @Override
  protected JSONObject onRequestArgs_body() throws Exception {
    JSONObject body = new JSONObject();
    body.put("PAY_PASSWORD", PAY_PASSWORD);
    return body;
  }
}
