/*
 * Keeps app-wide ids in static fields: init reads the soft id and channel key from the manifest
 * meta-data, and callers may later override the channel key or set a keyword. init must run before
 * the getters, which return null until then.
 */
package com.app.common.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 软件全局信息, 软件ID与渠道号来自AndroidManifest中的meta-data
 */
public class BaseGlobal {
	private static String mKeyWord = null;
	private static String mChannelKey = null;
	private static String mSoftId = null;

	public static void init(Context context) {
		mSoftId = getMetaData(context, "softid");
		initChannelKey(context);
	}

	public static void setKeyWord(String keyWord) {
		mKeyWord = keyWord;
	}

	public static void setChannelKey(String channelKey) {
		mChannelKey = channelKey;
	}

	public static String getChannelKey() {
		return mChannelKey;
	}

	/**
	 * 恢复为软件自身的渠道号
	 */
	public static void initChannelKey(Context context) {
		// Overwrites any value set earlier through setChannelKey.
		mChannelKey = getMetaData(context, "channelkey");
	}

	public static String getSoftId() {
		return mSoftId;
	}

	private static String getMetaData(Context context, String name) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle data = ai.metaData;
			// Meta-data values can be numbers as well as text, so toString turns them into a
			// String; a missing bundle or key gives null.
			return data == null || data.get(name) == null ? null : data.get(name).toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
