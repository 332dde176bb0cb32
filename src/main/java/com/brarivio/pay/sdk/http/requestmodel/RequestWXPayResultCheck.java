/*
 * Builds the payment result check request tagged with OAPPMCA1.WX_PAY_RESULT_CHECK. It names the
 * order by the ORDER_NO and ORDER_DATE given to the constructor, which onRequestArgs_body writes
 * as the JSON body.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestWXPayResultCheck extends RequestBase {
  // 字段
  private String ORDER_NO;
  private String ORDER_DATE;

  public RequestWXPayResultCheck(String oRDER_NO, String oRDER_DATE) {
    super(OAPPMCA1.WX_PAY_RESULT_CHECK);
    ORDER_NO = oRDER_NO;
    ORDER_DATE = oRDER_DATE;
  }



  @Override
  protected JSONObject onRequestArgs_body() throws Exception {
    JSONObject body = new JSONObject();
    body.put("ORDER_NO", ORDER_NO);
    body.put("ORDER_DATE", ORDER_DATE);
    return body;
  }
}
