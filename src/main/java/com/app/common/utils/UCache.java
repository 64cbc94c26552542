/*
 * Process-wide key-value store in one static HashMap; values stay until removed, and a missing key
 * gives null.
 */
package com.app.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 内存缓存
 */
public class UCache {
	private static Map<String, Object> mCache = new HashMap<String, Object>();

	public static void add(String key, Object value) {
		mCache.put(key, value);
	}

	public static Object get(String key) {
		return mCache.get(key);
	}

	public static void remove(String key) {
		mCache.remove(key);
	}
}
