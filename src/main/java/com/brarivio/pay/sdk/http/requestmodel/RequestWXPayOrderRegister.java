/*
 * Builds the order registration request tagged with OAPPMCA1.WX_PAY_ORDER_REGISTER. ORDER_NO,
 * ORDER_DATE and AMOUNT are kept as strings and written unchanged into the JSON body, so the
 * caller decides the date and amount format.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestWXPayOrderRegister extends RequestBase {
  // 字段
  private String ORDER_NO;
  private String ORDER_DATE;
  private String AMOUNT;
  
  
  
  public RequestWXPayOrderRegister(String oRDER_NO, String oRDER_DATE, String aMOUNT) {
    super(OAPPMCA1.WX_PAY_ORDER_REGISTER);
    ORDER_NO = oRDER_NO;
    ORDER_DATE = oRDER_DATE;
    AMOUNT = aMOUNT;
  }

  @Override
  protected JSONObject onRequestArgs_body() throws Exception {
    JSONObject body = new JSONObject();
    body.put("ORDER_NO", ORDER_NO);
    body.put("ORDER_DATE", ORDER_DATE);
    body.put("AMOUNT", AMOUNT);
    return body;
  }
}
