/*
 * Extracts the avatar address string from the JSON response text. parseResponseParams returns
 * early on empty text, keeping AVATAR_URL as it was. Otherwise it stores the value from optString,
 * which is "" when the key is absent.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

//获取用户头像
public class ResponseGetHead extends ResponseBase {
   public String getAVATAR_URL() {
      return AVATAR_URL;
   }

   public void setAVATAR_URL(String value) {
      this.AVATAR_URL = value;
   }

   private String AVATAR_URL;

   @Override
   public void parseResponseParams() throws JSONException {
      String params = getResponseParams();
      if (StringUtils.isEmpty(params)) {
         return;
      }

      // 解析返回内容
      JSONObject tRoot = new JSONObject(params);
      setAVATAR_URL(tRoot.optString("AVATAR_URL"));// 用户头像地址
   }
}
