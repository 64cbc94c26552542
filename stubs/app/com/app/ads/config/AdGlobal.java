package com.app.ads.config;

import android.content.Context;
import android.preference.PreferenceManager;

import com.app.common.config.BaseGlobal;

/**
 * Stand-in for the ad SDK's global settings: whether ads display and whether the score screen
 * is checked, kept in the app's preferences. With no ad server, ads stay off until set.
 */
public class AdGlobal {
	private static final String DISPLAY = "ads_display";
	private static final String CHECK_SCORE = "ads_check_score";

	public static boolean isDisplay(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(DISPLAY, false);
	}

	public static void setDisplay(Context context, boolean display) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(DISPLAY, display).commit();
	}

	public static boolean isToCheckScore(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(CHECK_SCORE, false);
	}

	public static void setToCheckScore(Context context, boolean check) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(CHECK_SCORE, check).commit();
	}

	public static String getSoftId() {
		return BaseGlobal.getSoftId();
	}
}
