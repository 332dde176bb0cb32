/*
 * Gson helpers that turn JSON text into lists or maps of strings or objects, plus a converter from
 * a Map to a JSON array. Each parser builds a new Gson, logs any parse exception and then returns
 * null, and the class holds no state.
 */
package com.brarivio.pay.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class JsonTool {

	/**
	 * 把json 转换为ArrayList 形式
	 * 
	 * @param jsonStr
	 */
	@SuppressWarnings("unchecked")
	public static List<Map<String, String>> getList(String jsonStr) {

		List<Map<String, String>> list = null;
		Gson gson = new Gson();
		Type type = new TypeToken<List<Map<String, String>>>() {
		}.getType();

		try {
			// Gson reads the text into a list of string maps, and any parse exception is logged
			// and leaves null.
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
			// With Object as the value type, Gson returns JSON numbers as Double, so 5 comes back
			// as 5.0.
			map = gson.fromJson(jsonStr, type);
			if(map.containsKey("msg")){
				if(map.get("msg").equals("sessionTimeout")){
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	public static List<Map<String, Object>> getlistmapList(String result) {

		List<Map<String, Object>> queryMap = null;
		Gson gson = new Gson();
		Type type = new TypeToken<List<Map<String, Object>>>() {
		}.getType();

		try {
			queryMap = gson.fromJson(result, type);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return queryMap;

	}

	/*
	 * 
	 * 将Map转换成json语句
	 */
	public static String MapToJson(Map<?, ?> map) {
		// A null map yields an empty string, not "[]".
		String result = "";
		if (map != null) {

			List<Map<Object, String>> list = new ArrayList<>();
			Set set = map.entrySet();
			for (Iterator iter = set.iterator(); iter.hasNext();) {
				Entry entry = (Entry) iter.next();
				Map<Object, String> tmpMap = new LinkedHashMap<>();
				// Each entry becomes its own one-key object, and its value is turned into text
				// with a leading space, so {a=1, b=x} gives [{"a":" 1"},{"b":" x"}] in the map's
				// iteration order.
				tmpMap.put(entry.getKey(), " " + entry.getValue());
				list.add(tmpMap);
			}
			Gson gson = new Gson();
			result = gson.toJson(list);
		}

		return result;
	}
}
