/*
 * Shows a short toast; like any toast, call it on the main thread.
 */
package com.app.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示消息
 */
public class UMessage {

	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
