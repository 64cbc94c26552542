package com.app.common;

import android.content.Context;

import com.app.common.config.BaseGlobal;
import com.app.common.config.BasePath;

/**
 * 软件初始化
 */
public class InitActivity {

	/**
	 * Must run before any class reads BasePath or BaseGlobal, since several of them keep paths in
	 * static fields.
	 */
	public static void softInit(Context context, String softName) {
		// This also creates the download directory on external storage.
		BasePath.init(context, softName);
		BaseGlobal.init(context);
	}
}
