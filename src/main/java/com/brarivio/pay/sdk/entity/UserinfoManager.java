/*
 * Process-wide static holder for the current user's ResponseUserInfo, plus string constants for
 * account type, customer level, level display names and authentication state. No instance is
 * needed.
 */
package com.brarivio.pay.sdk.entity;

import com.brarivio.pay.sdk.http.responsemodel.ResponseUserInfo;

public class UserinfoManager {

	/**
	 * Shared by every caller and stays null until setUserinfo is called; there is no
	 * synchronization.
	 */
	private static ResponseUserInfo userinfo;

	// 类型：0:借记卡("0")
	public static final String TYPE_0 = "0";
	// 类型：1:超级账户("1")
	public static final String TYPE_1 = "1";
	// 低等级用户
	public static final String CUST_LEVEL_1 = "1";
	// 中等级用户
	public static final String CUST_LEVEL_2 = "2";
	// 高等级用户
	public static final String CUST_LEVEL_3 = "3";
	// 正常状态(未认证)
	public static final String AUTH_STATE_00 = "00";
	// 正常状态(已实名认证未绑卡)
	public static final String AUTH_STATE_01 = "01";
	// 正常状态(已实名认证绑卡)
	public static final String AUTH_STATE_02 = "02";
	// 低等级用户
	public static final String CUST_LEVEL_NAME_1 = "低";
	// 中等级用户
	public static final String CUST_LEVEL_NAME_2 = "中";
	// 高等级用户
	public static final String CUST_LEVEL_NAME_3 = "高";

	/**
	 * May return null before the first setUserinfo call.
	 */
	public static ResponseUserInfo getUserinfo() {
		return userinfo;
	}

	public static void setUserinfo(ResponseUserInfo userinfo) {
		UserinfoManager.userinfo = userinfo;
	}
}
