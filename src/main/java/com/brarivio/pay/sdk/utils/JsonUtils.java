/*
 * Builds the request envelope {api_code: {requestHeader, body}} from a value map, filling header
 * values from the app version, stored login values and device info. Also provides Gson-based
 * parsers for lists and maps. getMapNew quotes bare numbers first so they stay strings, and
 * HttpUtils parses its replies with getMapObject and getMapNew.
 */
package com.brarivio.pay.sdk.utils;

import com.brarivio.pay.sdk.app.BangfubaoApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 串转换工具类
 * 
 */

public class JsonUtils {
	private static final String TAG = "JsonUtils";

	public static String setJson(String api_code, Map<String, String> valueMap) {

		try {
			final JSONObject jsonInfo = new JSONObject();
			final Set<?> set = valueMap.entrySet();
			for (final Iterator<?> it = set.iterator(); it.hasNext();) {
				// 获取键
				final String key = (String) ((Map.Entry<?, ?>) it.next()).getKey();
				// 获取键对应的值
				final Object value = valueMap.get(key);
				// Each value is stored as its toString text under the same key in the body object.
				jsonInfo.put(key, value.toString());
			}
			jsonInfo.toString();
			JSONObject requestHeader = new JSONObject();
			// MCID, EMAIL and PLATFORM are always sent empty.
			requestHeader.put("MCID", "");
			requestHeader.put("VERSION", AppUtil.getAppVersionName(BangfubaoApplication.getContext()));
			requestHeader.put("API_CODE", api_code);
			// The login name and user number are read from stored preferences under "tempUserId"
			// and "tempUserNo".
			requestHeader.put("LOGIN_NAME", SharePreStore.get(BangfubaoApplication.getContext(), "tempUserId"));
			requestHeader.put("USER_NO", SharePreStore.get(BangfubaoApplication.getContext(), "tempUserNo"));
			requestHeader.put("DEVICE_NAME", DeviceUtil.getDeviceModel());
			requestHeader.put("DEVICE_OS", "Android");
			requestHeader.put("EMAIL", "");
			requestHeader.put("PLATFORM", "");
			requestHeader.put("DEVICE_ID", DeviceUtil.getDeviceId(BangfubaoApplication.getContext()));

			JSONObject requestBody = new JSONObject();
			requestBody.put("requestHeader", requestHeader);
			requestBody.put("body", jsonInfo);

			JSONObject requestJson = new JSONObject();
			// The outer key is the API code itself, so "Q01" gives
			// {"Q01":{"requestHeader":{...},"body":{...}}}.
			requestJson.put(api_code, requestBody);

			String resultjson = requestJson.toString();
			return resultjson;
		} catch (JSONException e) {
			// A JSONException while building the envelope makes the method return null.
			e.printStackTrace();
			return null;
		}

	}

	public static List<Map<String, String>> getList(String jsonStr) {
		List<Map<String, String>> list = null;
		Gson gson = new Gson();
		Type type = new TypeToken<List<Map<String, String>>>() {
		}.getType();

		try {
			list = gson.fromJson(jsonStr, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 把json 转换为ArrayList 形式 返回Object
	 * 
	 * @param jsonStr
	 */
	public static List<Object> getListObject(String jsonStr) {

		List<Object> list = null;
		Gson gson = new Gson();
		Type type = new TypeToken<List<Object>>() {
		}.getType();

		try {
			list = gson.fromJson(jsonStr, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 把json 转换为HashMap形式 返回String
	 * 
	 * @param jsonStr
	 */
	public static Map<String, String> getMap(String jsonStr) {
		Map<String, String> map = null;
		Gson gson = new Gson();
		Type type = new TypeToken<Map<String, String>>() {
		}.getType();
		try {
			map = gson.fromJson(jsonStr, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 把json 转换为HashMap形式 返回Object
	 * 
	 * @param jsonStr
	 */
	public static Map<String, Object> getMapObject(String jsonStr) {

		Map<String, Object> map = null;
		Gson gson = new Gson();
		Type type = new TypeToken<Map<String, Object>>() {
		}.getType();
		try {
			// Gson returns JSON numbers as Double for Object values, for example 123 becomes
			// 123.0. A parse exception is logged and leaves null.
			map = gson.fromJson(jsonStr, type);
			if (map.containsKey("msg")) {
				if (map.get("msg").equals("sessionTimeout")) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}

	/**
	 * 
	 * 把冒号后的整数加上引号变成字符串，再把JSon格式转成Map
	 * 
	 * @param json
	 */
	public static Map<String, Object> getMapNew(String json) {

		// Puts quotes around a number that directly follows a colon and ends the value, so Gson
		// reads it as a string, e.g. {"id":123,"amt":1.50} becomes {"id":"123","amt":"1.50"}.
		// Digits after ": " with a space, or inside a string such as "12:30", are left unchanged.
		Matcher m = Pattern.compile(":(\\d+(?:\\.\\d+)?)(?=[,}\\]])").matcher(json);
		m.matches();

		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			System.out.println(m.group() + "    " + m.group(1));
			String prefix = ":\"";
			String suffix = "\"";
			// "$1" puts the captured number back between the added quotes, and appendReplacement
			// copies the text before the match.
			m.appendReplacement(sb, prefix + "$1" + suffix);
		}
		// appendTail copies the text after the last match. Without it, the JSON would be cut off.
		m.appendTail(sb);
		return getMapObject(sb.toString());
	}

	public static List<Map<String, Object>> getlistmapList(String result) {

		List<Map<String, Object>> list = null;
		Gson gson = new Gson();
		Type type = new TypeToken<List<Map<String, Object>>>() {
		}.getType();

		try {
			list = gson.fromJson(result, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

}
