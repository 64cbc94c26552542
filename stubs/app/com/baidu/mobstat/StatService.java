package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Baidu statistics SDK (not served by any registry): the two calls the app
 * makes, logged on the device instead of being sent to Baidu's server.
 */
public class StatService {

	public static void onResume(Context context) {
		Log.v("StatService", "resume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.v("StatService", "pause " + context.getClass().getName());
	}
}
