/*
 * Builds the app's storage paths from the context and app name and keeps them in static fields;
 * init must run before the getters, and it also creates the download directory.
 */
package com.app.common.config;

import android.content.Context;
import android.os.Environment;

import com.app.common.utils.UFile;

/**
 * 软件存储路径, 每个目录都以"/"结尾
 */
public class BasePath {
	/** 外存中软件目录 */
	public static String DATA_EXSTORAGE_PATH = null;
	/** 外存中下载目录 */
	public static String DATA_EXSTORAGE_DOWN = null;
	/** 内存中软件目录 */
	private static String mInternalPath = null;

	public static void init(Context context, String softName) {
		// For example softName "music" gives <external root>/music/ here and <external
		// root>/music/download/ below.
		DATA_EXSTORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + softName + "/";
		DATA_EXSTORAGE_DOWN = DATA_EXSTORAGE_PATH + "download/";
		mInternalPath = context.getFilesDir().getAbsolutePath() + "/";
		UFile.openOrCreatDir(DATA_EXSTORAGE_DOWN);
	}

	public static String getDownloadPath() {
		return DATA_EXSTORAGE_DOWN;
	}

	public static String getInternalPath() {
		return mInternalPath;
	}
}
