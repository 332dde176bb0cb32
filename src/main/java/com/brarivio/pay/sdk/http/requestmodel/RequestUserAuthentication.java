/*
 * Builds a customer authentication request tagged with OAPPMCA1.protocalNo_sdk4090180In. The five
 * constructor arguments are stored as given, and onRequestArgs_body copies each one into a JSON
 * key of the same name, with no check on format or presence.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestUserAuthentication extends RequestBase {
  // 字段
  private String CUST_ID;
  private String CUST_NM;
  private String ID_TYP;
  private String ID_NO;
  private String CUST_ACCESS_TOKEN;
  
  
  
  public RequestUserAuthentication(String cUST_ID,String cUST_NM, String iD_TYP, String iD_NO,
      String cUST_ACCESS_TOKEN) {
    super(OAPPMCA1.protocalNo_sdk4090180In);
    CUST_ID = cUST_ID;
    CUST_NM = cUST_NM;
    ID_TYP = iD_TYP;
    ID_NO = iD_NO;
    CUST_ACCESS_TOKEN = cUST_ACCESS_TOKEN;
  }

  @Override
  protected JSONObject onRequestArgs_body() throws Exception {
    JSONObject body = new JSONObject();
    // A null argument leaves its key out, since org.json put removes a key when the value is null.
    body.put("CUST_ID", CUST_ID);
    body.put("CUST_NM", CUST_NM);
    body.put("ID_TYP", ID_TYP);
    body.put("ID_NO", ID_NO);
    body.put("CUST_ACCESS_TOKEN", CUST_ACCESS_TOKEN);
    return body;
  }
}
