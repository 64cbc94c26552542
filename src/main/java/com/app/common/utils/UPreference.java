/*
 * Reads and writes ints in the app's default shared preferences; putInt uses commit, so the value
 * is written to disk before it returns.
 */
package com.app.common.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 默认配置文件的读写
 */
public class UPreference {

	public static int getInt(Context context, String key, int defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
	}
}
