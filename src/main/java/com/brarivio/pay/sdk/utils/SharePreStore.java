/*
 * Wraps one private SharedPreferences file named "UserInfo" that holds string values under the key
 * constants declared here. save and get lowercase every key, while getString uses the key as given
 * and needs no Context. A value saved under "IS_LOCKED" is therefore stored as "is_locked", and
 * getString finds it only under that lowercase key.
 */
package com.brarivio.pay.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarivio.pay.sdk.app.BangfubaoApplication;

public class SharePreStore {

	private static final String SharedPrefrence_Name = "UserInfo";

	public static final String IS_LOCKED = "IS_LOCKED";
	public static final String ACCESS_TOKEN = "access_token";
	public static final String SERVER_TIME = "SERVER_TIME";
	public static final String SERVER_LAST_VR = "SERVER_LAST_VR";
	public static final String JSON_RESPONSE630 = "630_json";
	public static final String LOGIN_NAME_CACHE = "LOGIN_NAME_CACHE";
	public static final String FPINFO = "fpinfo";
	public static final String UNREAD_MSG_NUM = "UNREAD_MSG_NUM";
	public static final String LOCAL_FIRST_LOGIN = "LOCAL_FIRST_LOGIN";
	public static final String MOB_RECORD = "MOB_RECORD";
	public static final String USERMBL_CACHE = "tempUserMbl";
	public static final String USERNO_CACHE = "tempUserNo";
	public static final String USERID_CACHE = "tempUserId";
    public static final String SAL_FLAG = "SAL_FLAG";
	public static final String RANDOM_KEY = "RANDOM_KEY";
	public static final String MOB_NEW_FLAG = "MOB_NEW_FLAG";
	// 升降级存储
	public static final String AB_USERLEVEL_UPDATE = "ABLevelUpdate";
    public static final String SAL_BNKLIST = "SAL_BNKLIST";
	// 是否显示有卡代付的账户
	public static final String ACCOUNT_SHOW_FLAG = "ACCOUNT_SHOW_FLAG";
	// 银行卡类型存储
	public static final String ID_TYP = "ID_TYP";
	//银行卡首选开户预留日期
	public static final String ACCOUNT_REC_TIME = "ACCOUNT_REC_TIME";
	
	public static void save(Context mContext, String key, String object) {
		if (null == key || "".equals(key)) {
			return;
		}
		SharedPreferences sp = mContext.getSharedPreferences(SharedPrefrence_Name, Context.MODE_PRIVATE);
		try {
			// String.valueOf stores a null value as the text "null"; apply writes to disk in the
			// background.
			sp.edit().putString(key.toLowerCase(), String.valueOf(object)).apply();			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public static String get(Context mContext, String key) {
		SharedPreferences sp = mContext.getSharedPreferences(SharedPrefrence_Name, Context.MODE_PRIVATE);
		// A missing key yields an empty string.
		if (sp.contains(key.toLowerCase())) {
			return sp.getString(key.toLowerCase(), "");
		}
		return "";
	}

	public static String getString(String key) {
		return getString(key, "");
	}

	public static String getString(String key, String df) {
		return getSp().getString(key, df);
	}
	
	/**
	 * Takes its context from the application object, so callers need none; the file name matches
	 * the one used by save and get.
	 */
	private static SharedPreferences getSp() {
		return BangfubaoApplication.getContext().getSharedPreferences(SharedPrefrence_Name, Context.MODE_PRIVATE);
	}
	
}
