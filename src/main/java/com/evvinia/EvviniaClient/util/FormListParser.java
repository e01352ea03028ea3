/*
 * Copies each object of a JSONArray into a HashMap of its fields, keeping array order; a null
 * array gives an empty list.
 */
package com.evvinia.EvviniaClient.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 把服务器返回的JSON数组转为列表，每一项为该项字段的Map
 */
public final class FormListParser {

	public static List<Map<String, Object>> parse(JSONArray array) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				for (Iterator<String> keys = item.keys(); keys.hasNext();) {
					String name = keys.next();
					// Values stay as org.json returns them, so nested objects and arrays remain
					// JSONObject and JSONArray.
					map.put(name, item.opt(name));
				}
				list.add(map);
			}
		}
		return list;
	}
}
