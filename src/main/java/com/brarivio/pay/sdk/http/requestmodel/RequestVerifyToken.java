/*
 * Builds a customer token request tagged with OAPPMCA1.ACCOUNT_PAYMENT_REQUEST. onRequestArgs_body
 * sends the CUST_ID and CUST_ACCESS_TOKEN given to the constructor as a two-key JSON body.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestVerifyToken extends RequestBase {
  // 字段
  private String CUST_ID;
  private String CUST_ACCESS_TOKEN;
  public RequestVerifyToken(String cUST_ID, String cUST_ACCESS_TOKEN) {
    super(OAPPMCA1.ACCOUNT_PAYMENT_REQUEST);
    CUST_ID = cUST_ID;
    CUST_ACCESS_TOKEN = cUST_ACCESS_TOKEN;
  }
  @Override
  protected JSONObject onRequestArgs_body() throws Exception {
    JSONObject body = new JSONObject();
    body.put("CUST_ID", CUST_ID);
    body.put("CUST_ACCESS_TOKEN", CUST_ACCESS_TOKEN);
    return body;
  }
}
