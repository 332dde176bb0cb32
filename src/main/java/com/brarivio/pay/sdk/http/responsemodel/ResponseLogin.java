/*
 * Collects seven string attributes of a user from the JSON response text. parseResponseParams
 * copies each key with optString, so an absent key becomes "", and it does nothing on empty text.
 * Malformed JSON throws JSONException before any field changes, and all fields are null until a
 * successful parse.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应. 登陆
 */
public class ResponseLogin extends ResponseBase {
	public String getUSER_ID() {
		return USER_ID;
	}

	public void setUSER_ID(String value) {
		this.USER_ID = value;
	}

	private String USER_ID;

	public String getLOGIN_NAME() {
		return LOGIN_NAME;
	}

	public void setLOGIN_NAME(String value) {
		this.LOGIN_NAME = value;
	}

	private String LOGIN_NAME;

	public String getLOG_FLAG() {
		return LOG_FLAG;
	}

	public void setLOG_FLAG(String value) {
		this.LOG_FLAG = value;
	}

	private String LOG_FLAG;

	public String getUSER_NAME() {
		return USER_NAME;
	}

	public void setUSER_NAME(String value) {
		this.USER_NAME = value;
	}

	private String USER_NAME;

	public String getUSER_STATE() {
		return USER_STATE;
	}

	public void setUSER_STATE(String value) {
		this.USER_STATE = value;
	}

	private String USER_STATE;

	/**
	 * The USRNO accessors read and write the USER_NO field, which parsing fills from the "USER_NO"
	 * key, so the accessor name and the JSON key differ.
	 */
	public String getUSRNO() {
		return USER_NO;
	}

	public void setUSRNO(String value) {
		this.USER_NO = value;
	}

	private String USER_NO;

	public String getUSR_GROUP() {
		return USR_GROUP;
	}

	public void setUSR_GROUP(String value) {
		this.USR_GROUP = value;
	}

	private String USR_GROUP;

	@Override
	public void parseResponseParams() throws JSONException {
		String params = getResponseParams();
		if (!StringUtils.isEmpty(params)) {
			JSONObject tRoot = new JSONObject(params);
			setUSER_NAME(tRoot.optString("USER_NAME"));// 用户姓名
			setUSER_STATE(tRoot.optString("USER_STATE"));// 用户状态
			setUSRNO(tRoot.optString("USER_NO"));// 编号
			setUSR_GROUP(tRoot.optString("USR_GROUP"));// 用户组
			setLOGIN_NAME(tRoot.optString("LOGIN_NAME"));// 用户登陆名称

			// The order of these setters does not matter, because each reads its own key from the
			// same parsed root.
			setLOG_FLAG(tRoot.optString("LOG_FLAG"));
			setUSER_ID(tRoot.optString("USER_ID"));
		}
	}
}
