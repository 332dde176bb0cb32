/*
 * Builds a pay-password request that carries the same OAPPMCA1.VALIT_PWD code as RequestValitPwd
 * but a fuller body. onRequestArgs_body copies SERL_NO, PAY_PASSWORD, USR_ID, USR_NO, TOKEN and
 * VERITY_NO unchanged into JSON.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestVerifyPayPassword extends RequestBase {
  // 字段
  private String SERL_NO;
  private String PAY_PASSWORD;
  private String USR_ID;
  private String USR_NO;
  private String TOKEN;
  private String VERITY_NO;

  public RequestVerifyPayPassword(String sERL_NO, String pAY_PASSWORD, String uSR_ID,
      String uSR_NO, String tOKEN, String vERITY_NO) {
    super(OAPPMCA1.VALIT_PWD);
    SERL_NO = sERL_NO;
    PAY_PASSWORD = pAY_PASSWORD;
    USR_ID = uSR_ID;
    USR_NO = uSR_NO;
    TOKEN = tOKEN;
    VERITY_NO = vERITY_NO;
  }

  @Override
  protected JSONObject onRequestArgs_body() throws Exception {
    JSONObject body = new JSONObject();
    // No argument is checked, and a null one simply leaves its key out of the body.
    body.put("SERL_NO", SERL_NO);
    body.put("PAY_PASSWORD", PAY_PASSWORD);
    body.put("USR_ID", USR_ID);
    body.put("USR_NO", USR_NO);
    body.put("TOKEN", TOKEN);
    body.put("VERITY_NO", VERITY_NO);
    return body;
  }
}
