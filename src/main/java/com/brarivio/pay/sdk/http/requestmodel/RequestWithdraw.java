/*
 * Builds the withdrawal request tagged with OAPPMCA1.WITHDRAW. The constructor keeps six strings,
 * including MONEY and PAY_PASSWORD, and onRequestArgs_body copies them under matching keys with no
 * parsing or checks.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestWithdraw extends RequestBase {
  // 字段
  private String PROTOCOL_NO;
  private String MONEY;
  private String PAY_PASSWORD;
  private String SALARY;
  private String PHONE_NO;
  private String CARD_NO;
  
  public RequestWithdraw(String pROTOCOL_NO, String mONEY, String pAY_PASSWORD, String sALARY,
      String pHONE_NO, String cARD_NO) {
    super(OAPPMCA1.WITHDRAW);
    PROTOCOL_NO = pROTOCOL_NO;
    MONEY = mONEY;
    PAY_PASSWORD = pAY_PASSWORD;
    SALARY = sALARY;
    PHONE_NO = pHONE_NO;
    CARD_NO = cARD_NO;
  }

  @Override
  protected JSONObject onRequestArgs_body() throws Exception {
    JSONObject body = new JSONObject();
    // MONEY and SALARY stay strings, so they are sent exactly as the caller wrote them, and a null
    // value leaves its key out.
    body.put("PROTOCOL_NO", PROTOCOL_NO);
    body.put("MONEY", MONEY);
    body.put("PAY_PASSWORD", PAY_PASSWORD);
    body.put("SALARY", SALARY);
    body.put("PHONE_NO", PHONE_NO);
    body.put("CARD_NO", CARD_NO);
    return body;
  }
}
