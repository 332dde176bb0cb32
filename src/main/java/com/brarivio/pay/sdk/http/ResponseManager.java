/*
 * Converts a JSON reply into an instance of a ResponseBase subclass named by class name. parse
 * creates the instance reflectively and fills its header, result code and message from
 * responseHeader. It then passes the body object as a string to parseResponseParams for the
 * subclass to read.
 */
package com.brarivio.pay.sdk.http;

import com.brarivio.pay.sdk.http.responsemodel.ResponseBase;
import com.brarivio.pay.sdk.utils.DebugUtil;
import com.brarivio.pay.sdk.utils.StringUtils;

import java.lang.reflect.Constructor;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseManager {

/************

 * 以下是返回消息的大概格式:

 {

 "responseHeader": {

 "rsp_cd": "XXX",   -------------------------------------->  请求的结果响应码

 "rsp_msg": "XXX",  -------------------------------------->  返回码的文字描述

 },

 "body": {                                                   |

 ......                                                 |  ----> 下面的内容就是业务响应的数据内容

 }

 }
 ***************/

	/******
	 * 响应结果解析
     */
	public static ResponseBase parse(String responseText, String responseClassName) {
		DebugUtil.d("TAG", "SEVER_RESPONSE == " + responseText);
		if (!StringUtils.isEmpty(responseText)) {
			// Drops any text before the first brace, e.g. 'ok{...}' becomes '{...}'; with no brace
			// indexOf gives -1, Math.max keeps index 0 and the whole text.
			responseText = responseText.substring(Math.max(0, responseText.indexOf("{")));// 去掉body前的数据
			JSONObject jsonObject=null,jsonResponseheader = null,jsonBody =null;
			ResponseBase responseBase = null;
			try {
				Class<?> responseClass;
				try {
					// The class needs a no-argument constructor; setAccessible lets a private one
					// be used, and any reflection failure returns null.
					responseClass = Class.forName(responseClassName);
					Constructor<?> con;

					con = responseClass.getDeclaredConstructor();
					con.setAccessible(true);

					responseBase = (ResponseBase) con.newInstance();

				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}

				jsonObject = new JSONObject(responseText);
				// responseHeader is required: if missing, getJSONObject throws and parse returns
				// null; body is optional through optJSONObject.
				jsonResponseheader = jsonObject.getJSONObject("responseHeader");
				jsonBody = jsonObject.optJSONObject("body");

				if (responseBase != null) {
					responseBase.setHeader(new ResponseBase.Header(jsonResponseheader.toString()));

					ResponseBase.Header header = responseBase.getHeader();
					responseBase.setRsp_cd(header.rsp_cd);
					responseBase.setRsp_msg(header.rsp_msg);

					// Without a body object the response carries only its header fields and
					// parseResponseParams is not called.
					if (jsonBody != null) {

						responseBase.setResponseParams(jsonBody.toString());
						responseBase.parseResponseParams();

					}

				}

				return responseBase;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
