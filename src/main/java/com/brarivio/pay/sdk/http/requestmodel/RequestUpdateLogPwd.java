/*
 * Builds the login-password change request. The constructor tags it with OAPPMCA1.UPDATE_LOGIN_PWD
 * and keeps both passwords, and onRequestArgs_body copies them into a JSON body.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestUpdateLogPwd extends RequestBase {
  // 字段
  private String OLD_LOG_PASSWORD;
  private String LOG_PASSWORD;
  
  public RequestUpdateLogPwd(String oLD_LOG_PASSWORD, String lOG_PASSWORD) {
    super(OAPPMCA1.UPDATE_LOGIN_PWD);
    OLD_LOG_PASSWORD = oLD_LOG_PASSWORD;
    LOG_PASSWORD = lOG_PASSWORD;
  }
  
  @Override
  protected JSONObject onRequestArgs_body() throws Exception {
    JSONObject body = new JSONObject();
    // Under org.json a null value removes the key instead of storing it, so a null password is
    // left out of the body.
    body.put("OLD_LOG_PASSWORD", this.OLD_LOG_PASSWORD);
    body.put("LOG_PASSWORD", this.LOG_PASSWORD);
    return body;
  }
}
