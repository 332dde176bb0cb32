/*
 * Sends a request model as a signed JSON POST over OkHttp and turns the reply into a response
 * model. invokeHTTPSTransfer calls postRequestTransfer, which signs the body with the local
 * private key and adds the cached access token and device headers. That call gathers status, body,
 * the server's sign header and any returned access token into an HttpSendResult. The caller then
 * verifies the server signature against the body and hands the text to ResponseManager.parse,
 * attaching the protocol number and any new token to the parsed object.
 */
package com.brarivio.pay.sdk.http;

import android.text.TextUtils;

import com.brarivio.pay.sdk.UserInfoManager;
import com.brarivio.pay.sdk.app.BangfubaoApplication;
import com.brarivio.pay.sdk.encrypt.EncryptUtil;
import com.brarivio.pay.sdk.encrypt.RsaSign;
import com.brarivio.pay.sdk.http.requestmodel.RequestBase;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBase;
import com.brarivio.pay.sdk.utils.DebugUtil;
import com.brarivio.pay.sdk.utils.MGManager;
import com.brarivio.pay.sdk.utils.SharePreStore;
import com.brarivio.pay.sdk.utils.StringUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpManager {
	/**
	 * Timeout presets in milliseconds, matching the TimeUnit.MILLISECONDS used when building the
	 * client; 10 * 1000 is ten seconds.
	 */
	public static final int DEFAULT_SO_TIMEOUT_10 = 10 * 1000;
	public static final int DEFAULT_CONNECTION_TIMEOUT_10 = 10 * 1000;
	public static final int DEFAULT_SO_TIMEOUT_20 = 20 * 1000;
	public static final int DEFAULT_CONNECTION_TIMEOUT_20 = 20 * 1000;
	public static final int DEFAULT_SO_TIMEOUT = 40 * 1000;
	public static final int DEFAULT_CONNECTION_TIMEOUT = 40 * 1000;
	private static final String TAG = "HttpManager";

	/**
	 * Returns null when the request is null, the status is not 200, the signature check fails or
	 * the body is empty; responseClassName must name a ResponseBase subclass with a no-argument
	 * constructor.
	 */
	public static ResponseBase invokeHTTPSTransfer(RequestBase request,
			String responseClassName, int connectTimeout, int readTimeout) {
		if (request == null) {
			return null;
		}

		String returnValue = null;
		HttpSendResult httpResult = null;
		try {

			// Falls back to UTF-8 when the request sets no charset.
			String char_set = request.getChar_set();
			httpResult = postRequestTransfer(request, connectTimeout,
					readTimeout,
					StringUtils.isEmpty(char_set) ? "UTF-8" : char_set);

			DebugUtil.i(TAG, "http.status=" + request.getProtocalNo() + ":"
					+ httpResult.getStatus());
			if (httpResult.getStatus() == 200) {
				returnValue = httpResult.getResponseBody();
				DebugUtil.i(TAG, "http.returnValue=" + returnValue);
				// Only a non-empty 200 body is signature-checked; an empty one skips the check and
				// ends in null below.
				if (!StringUtils.isEmpty(returnValue)) {
					if (!checkRsponseSign(httpResult)) {
						return null;
					}
				}
			}else{
				DebugUtil.i(TAG,"result.getStatus() != 200");
				return null;
			}
		} catch (Exception e) {
			DebugUtil.i(TAG, "http.Exception=" + e.getMessage());
			e.printStackTrace();
		}
		if (!StringUtils.isEmpty(returnValue)) {
			ResponseBase response = ResponseManager.parse(
					returnValue, responseClassName);
			response.setProtocolNo(httpResult == null ? "" : httpResult
					.getProtocolNo());
			// The token from the response header is attached only when non-empty, so an empty or
			// absent header leaves the parsed response's own value untouched.
			String ACCESS_TOKEN = httpResult.getACCESS_TOKEN();

			if (!StringUtils.isEmpty(ACCESS_TOKEN)) {
				response.setAccess_token(ACCESS_TOKEN);
			}
			return response;
		}
		return null;
	}

	/**
	 * Builds a fresh client and runs a blocking call; a non-2xx reply throws before any field is
	 * set and is caught here, so the result comes back without status or body.
	 */
	private static HttpSendResult postRequestTransfer(RequestBase request,
													  int connectTimeout, int readTimeout, String charSet) {
		// 组装返回对象
		HttpSendResult result = new HttpSendResult();
		String postBody = request.getRequestInfo();
		DebugUtil.i(TAG, "requestInfo = " + postBody);
		DebugUtil.i(TAG,
				"ACCESS_TOKEN present = " + !StringUtils.isEmpty(SharePreStore.getString("access_token")));
		// create request headers
		Request.Builder builder = new Request.Builder();
		builder.url(request.getRootUrl());
		/******************设置参数***********************************/
		RequestBody body = RequestBody.create(
				MediaType.parse("application/json; charset=utf-8"), postBody);
		builder.post(body);

		// Connection: close asks the server not to keep the socket open after this single
		// exchange.
		builder.addHeader("Connection", "close");
 	  String access_token  = UserInfoManager.getInstance().getACCESS_TOKEN();
		DebugUtil.d("tokencache","==access_tokenCache present = "+ !TextUtils.isEmpty(access_token));


			// The access_token header is always sent, holding an empty string when no token is
			// cached.
			if(!TextUtils.isEmpty(access_token)){

				builder.addHeader("access_token", access_token);


				DebugUtil.i("TAG", "REQUEST with access_token");


				}else {

				builder.addHeader("access_token", "");

				DebugUtil.i("TAG", "REQUEST with no access_token");
			}

			/******************  参数签名添加到http的headers中  ***********************************/
		builder.addHeader("sign",
				RsaSign.sign(postBody, EncryptUtil.LOCAL_PRIVATE_KEY));
		// Set after the sign header, which carries an RSA signature of the exact post body made
		// with the local private key.
		builder.addHeader("Content-Type",
				"application/x-www-form-urlencoded;charset=UTF-8");

		/******************  基站信息数据添加到http的headers中  ***********************************/
		MGManager mgManager = new MGManager(BangfubaoApplication.getContext());
		// Device headers: the stored fpinfo value plus three values read from MGManager, which is
		// built from the application context.
		builder.addHeader("MG_FP", SharePreStore.getString("fpinfo"));
		builder.addHeader("MG_MNC", mgManager.getMG_MNC());
		builder.addHeader("MG_LAC", mgManager.getMG_LAC());
		builder.addHeader("MG_CI", mgManager.getMG_CI());

		OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
		// The read timeout is reused as the write timeout.
		okBuilder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
		okBuilder.writeTimeout(readTimeout, TimeUnit.MILLISECONDS);
		okBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);

		OkHttpClient client = okBuilder.build();

		Request post = builder.build();

		String ret = null;
		try {
			Response response = client.newCall(post).execute();
			if (!response.isSuccessful()){
				response.close();
				throw new IOException("Unexpected code " + response);
			}  // 请求所得到的结果是response

			// string() consumes the response body, so it can be read only once.
			ret = response.body().string();
			int status = response.code();
			/******************  组装返回参数  ***********************************/
			result.setStatus(status);
			result.setProtocolNo(request.getProtocalNo());
			result.setResponseBody(ret);
			if (status == 200) {

				// The sign and access_token headers are captured only for status 200, the same
				// status invokeHTTPSTransfer requires.
				result.setSign(response.header("sign"));
				if (response.header("access_token") != null) {
					DebugUtil.i(TAG, "access_token received");
					access_token = response.header("access_token");
					result.setACCESS_TOKEN(StringUtils.isEmpty(access_token) ? ""
							: access_token);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Checks the server's RSA signature over the body cut after its last closing brace, e.g.
	 * '{"a":1}\n' is checked as '{"a":1}'; with no brace lastIndexOf gives -1 and the checked text
	 * is empty.
	 */
	private static boolean checkRsponseSign(HttpSendResult httpResult) {
		String responseBody = httpResult.getResponseBody();
		String signedBody = responseBody
				.substring(0, responseBody.lastIndexOf("}") + 1);
		String sign = httpResult.getSign();
		return RsaSign.doCheck(signedBody, sign, EncryptUtil.SERVER_PULBIC_KEY);
	}
}
