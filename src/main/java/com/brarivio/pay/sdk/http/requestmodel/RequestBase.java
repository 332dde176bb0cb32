/*
 * Base for the request models. It fixes the protocol number and root URL at construction, and
 * getRequestInfo nests a shared header and a subclass-supplied body under the protocol number. The
 * header mixes per-request values (USER_NO and LOGIN_NAME, if set), session values from
 * UserInfoManager and shared preferences, device details and fixed channel constants. Subclasses
 * override onRequestArgs_body and may extend onRequestArgs_header by calling super first.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import android.os.Build;
import android.text.TextUtils;

import com.brarivio.pay.sdk.UserInfoManager;
import com.brarivio.pay.sdk.app.BangfubaoApplication;
import com.brarivio.pay.sdk.config.Config;
import com.brarivio.pay.sdk.utils.AppUtil;
import com.brarivio.pay.sdk.utils.DateUtils;
import com.brarivio.pay.sdk.utils.DebugUtil;
import com.brarivio.pay.sdk.utils.DeviceUtil;
import com.brarivio.pay.sdk.utils.SharePreStore;
import com.brarivio.pay.sdk.utils.StringUtils;

import java.util.Date;

import org.json.JSONObject;

public class RequestBase {
	
	/**
	 * 登陆用户的账户 
	 */
	protected String LOGIN_NAME;
	/**
	 * 登陆用户的商户编号  USER_NO
	 */
	private String USER_NO;
	/**
	 * 请求根地址
	 */
	private String rootUrl; 
    private final String characterSet_UTF8 = "UTF-8";
	private JSONObject reqJson_rquestParams = new JSONObject();
	/**
	 * 字符编码格式
	 */
	private String char_set = "UTF-8";
	//业务协议号
	private String protocalNo ;

	/**
	 * 构造函数
	 */
	public RequestBase(String protocalNo){
		this.protocalNo = protocalNo;
		// The root URL comes from Config's base URL for CONFIG_PATH; setRootUrl can replace it
		// later.
		rootUrl = Config.getBaseUrlNew(Config.CONFIG_PATH);
		rootUrl.contains("10.211.1.170:9000");
		DebugUtil.d("", "请求根地址="+ rootUrl);
	}
	
	public RequestBase(String protocalNo,String url){
		this.protocalNo = protocalNo;
		// A null or empty url falls back to the configured base URL.
		rootUrl = TextUtils.isEmpty(url) ? Config.getBaseUrlNew(Config.CONFIG_PATH) : url;
		rootUrl.contains("10.211.1.170:9000");
		DebugUtil.d("", "请求根地址="+ rootUrl);
	}

	
	/**
	 * @return the lOGIN_NAME
	 */
	public String getLOGIN_NAME() {
		return LOGIN_NAME;
	}




	/**
	 * @param lOGIN_NAME the lOGIN_NAME to set
	 */
	public void setLOGIN_NAME(String lOGIN_NAME) {
		LOGIN_NAME = lOGIN_NAME;
	}




	/**
	 * @return the uSER_NO
	 */
	public String getUSER_NO() {
		return USER_NO;
	}




	/**
	 * @param uSER_NO the uSER_NO to set
	 */
	public void setUSER_NO(String uSER_NO) {
		USER_NO = uSER_NO;
	}




	/**
	 * @return the rootUrl
	 */
	public String getRootUrl() {
		return rootUrl;
	}


	/**
	 * @param rootUrl the rootUrl to set
	 */
	public void setRootUrl(String rootUrl) {
		this.rootUrl = rootUrl;
	}


	/**
	 * @return the char_set
	 */
	public String getChar_set() {
		return char_set;
	}


	/**
	 * @param char_set the char_set to set
	 */
	public void setChar_set(String char_set) {
		this.char_set = char_set;
	}

	/**
	 * @return the reqJson_rquestParams
	 */
	public JSONObject getReqJson_rquestParams() {
		return reqJson_rquestParams;
	}


	/**
	 * @return the protocalNo
	 */
	public String getProtocalNo() {
		return protocalNo;
	}


	/**
	 * @param protocalNo the protocalNo to set
	 */
	public void setProtocalNo(String protocalNo) {
		this.protocalNo = protocalNo;
	}


	/**
	 * 获取请求Stirng参数
	 * @return NULL：无效参数
	 */
	public String getRequestInfo(){
		// Any exception while building, such as a JSONException from put, is printed and turned
		// into a null return, so callers must check for null.
		try {
			JSONObject jsonObject = onRequestArgs();
			return jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * 设置请求入参
	 * @throws Exception
	 */
	public JSONObject onRequestArgs() throws Exception {
			// Produces {protocalNo: {requestHeader: {...}, body: {...}}}; for RequestCheckOrder
			// with token abc, the body part is {"TOKEN":"abc"}. The header is built before the
			// body, and an exception in either aborts the whole request.
			JSONObject requestParamsJO = new JSONObject();//整个请求参数
			
			JSONObject requestParams = new JSONObject();//请求参数
			
			//请求头
			JSONObject requestHeader = onRequestArgs_header();
			//请求体
			JSONObject body = onRequestArgs_body();
			requestParams.put("requestHeader", requestHeader);
			requestParams.put("body", body);

			// The protocol number is both this outer key and the header's API_CODE, so calling
			// setProtocalNo before building changes both.
			requestParamsJO.put(protocalNo,requestParams);
			// 请求参数含密码等敏感信息，只记录协议号
			DebugUtil.i("TAG","联网请求 # " + protocalNo);
            return requestParamsJO;
	}

	/**
	 * Overridable; subclasses that add keys call super first and put their keys into the returned
	 * object.
	 */
	protected JSONObject onRequestArgs_header() throws Exception {
		JSONObject requestHeader= new JSONObject();
		
		//USER_NO用户编号
		if(TextUtils.isEmpty(this.USER_NO)){
			String USER_NO = UserInfoManager.getInstance().getSDK_USER_NO();
			if(TextUtils.isEmpty(USER_NO)){
				requestHeader.put("USER_NO", "");
			} else {
				requestHeader.put("USER_NO", USER_NO);
			}
		}else {
			requestHeader.put("USER_NO", USER_NO);
		}
		
		//MERC_ID商户号
		String MERC_ID = UserInfoManager.getInstance().getCHANGEID();
		// Unlike USER_NO and LOGIN_NAME, MERC_ID is left out entirely when no change ID is stored.
		if(!TextUtils.isEmpty(MERC_ID)){
			requestHeader.put("MERC_ID", MERC_ID);
		}
		//LOGIN_NAME登陆账号
		if(TextUtils.isEmpty(this.LOGIN_NAME)){
			String LOGIN_ACCOUNT = UserInfoManager.getInstance().getSDK_USR_NM();
			if(TextUtils.isEmpty(LOGIN_ACCOUNT)){
				requestHeader.put("LOGIN_NAME", "");
			} else {
				requestHeader.put("LOGIN_NAME", LOGIN_ACCOUNT);
			}
		}else {
			requestHeader.put("LOGIN_NAME", this.LOGIN_NAME);
		}
		// 平台标志
		requestHeader.put("PLATFORM","3");
		  //RANDOM_KEY
        requestHeader.put("RANDOM_KEY", SharePreStore.get(BangfubaoApplication.getContext(), "RANDOM_KEY"));
		//MCID 
		requestHeader.put("MCID", 
				StringUtils.isEmpty( DeviceUtil.UUID) 
				? DeviceUtil.getMyUUID(BangfubaoApplication.getContext())
						: DeviceUtil.UUID);
		//VERSION 应用版本号
		requestHeader.put("VERSION", AppUtil.getAppVersionName(BangfubaoApplication.getContext()));
		
		//DEVICE_NAME 设备名称
		requestHeader.put("DEVICE_NAME", DeviceUtil.getDeviceModel());
		
		//DEVICE_BRD 设备品牌
		requestHeader.put("DEVICE_BRD", DeviceUtil.getDeviceManufacturer());
		
		//EMAIL 电子邮件地址
		requestHeader.put("EMAIL", "");
		
		//API_CODE 接口协议名
		requestHeader.put("API_CODE", protocalNo);
		
		// 操作系统类型
		requestHeader.put("DEVICE_OS","Android");
		
		// 操作系统版本
		requestHeader.put("OS_VERSION",Build.VERSION.RELEASE);
		
		//DEVICE_ID
		requestHeader.put("DEVICE_ID", 
				StringUtils.isEmpty( DeviceUtil.UUID) 
				? DeviceUtil.getMyUUID(BangfubaoApplication.getContext())
						: DeviceUtil.UUID);
		
		//DEVICE_TYP
		requestHeader.put("DEVICE_TYP", DeviceUtil.getDeviceModel());
		//交易渠道 系统渠道 
		requestHeader.put("SYS_CNL", "SDK");
		//交易渠道 业务渠道 
		requestHeader.put("BUS_CNL", "PAB");
		//SDK版本号
		requestHeader.put("SDK_VERSION","1.0");
		// MCID and DEVICE_ID both hold the cached DeviceUtil.UUID or, when that is empty, the
		// result of getMyUUID; DEVICE_NAME and DEVICE_TYP both hold the device model.
		return requestHeader;
	}

	/**
	 * The default body is an empty object, so a subclass that sends no fields need not override
	 * this.
	 */
	protected JSONObject onRequestArgs_body() throws Exception {
		
		return new JSONObject();
	}
	
	/**
	 * 随机数
	 */
	private String getMCID() {
		// Builds a 14-digit yyyyMMddHHmmss timestamp followed by the result of
		// StringUtils.getRandomGUID(18).
		Date date = new Date();
		String dateStr = DateUtils.formatDatePattern(date, "yyyyMMddHHmmss");
		StringBuffer buffer = new StringBuffer();
		buffer.append(dateStr).append(StringUtils.getRandomGUID(18));
		
		return buffer.toString();
	}

}
