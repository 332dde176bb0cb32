/*
 * Builds the OCR verification request tagged with OAPPMCA1.INTERFACEAPP160. The constructor stores
 * ID_NO, USER_NM and ID_PHOTOS as given, and onRequestArgs_body writes them into a new JSON
 * object.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestVerfyOCR extends RequestBase {
  // 字段
  private String ID_NO;
  private String USER_NM;
  private String ID_PHOTOS;
  
  
  public RequestVerfyOCR(String ID_NO,String USER_NM ,String id_PHOTOS) {
    super(OAPPMCA1.INTERFACEAPP160);
    // The first two parameters shadow the fields, so this. is needed to assign to the fields.
    this.ID_NO = ID_NO;
    this.USER_NM = USER_NM;
    this.ID_PHOTOS = id_PHOTOS;
  }

  @Override
  protected JSONObject onRequestArgs_body() throws Exception {
    JSONObject arg_body = new JSONObject();
    arg_body.put("ID_NO", ID_NO);
    arg_body.put("USER_NM", USER_NM);
    arg_body.put("ID_PHOTOS", ID_PHOTOS);
    return arg_body;
  }

}
