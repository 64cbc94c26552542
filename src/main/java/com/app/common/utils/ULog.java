/*
 * Writes error logs under one shared tag, with or without a stack trace.
 */
package com.app.common.utils;

import android.util.Log;

/**
 * 日志
 */
public class ULog {
	private static final String TAG = "app";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, msg, tr);
	}
}
