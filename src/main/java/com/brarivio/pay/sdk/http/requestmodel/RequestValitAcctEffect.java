/*
 * Builds the account check request tagged with OAPPMCA1.VALIDATE_ACCOUNT_EFFECT. Its JSON body
 * carries only the ACCOUNT string given to the constructor.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestValitAcctEffect extends RequestBase {
  // 字段
  private String ACCOUNT;
  
  public RequestValitAcctEffect(String aCCOUNT) {
    super(OAPPMCA1.VALIDATE_ACCOUNT_EFFECT);
    ACCOUNT = aCCOUNT;
  }

  @Override
  protected JSONObject onRequestArgs_body() throws Exception {
    JSONObject body = new JSONObject();
    body.put("ACCOUNT", ACCOUNT);
    return body;
  }
}
