package com.eltevan.apps.zhhn.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * fastjson reading of the server's answers.
 */
public class FastJsonUtil {

	/**
	 * The text read as a T; for String the text itself.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T fromJson(String json, Class<T> cls) {
		if (cls == String.class) {
			return (T) json;
		}
		return JSON.parseObject(json, cls);
	}

	/**
	 * A JSON array of objects as maps; an empty list when the text is empty or no such array.
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<Map<String, T>> getListMap(String json) {
		List<Map<String, T>> list = null;
		try {
			list = (List<Map<String, T>>) (List<?>) JSON.parseObject(json, new TypeReference<List<Map<String, Object>>>() {
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list == null ? new ArrayList<Map<String, T>>() : list;
	}
}
