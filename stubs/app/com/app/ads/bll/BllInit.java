package com.app.ads.bll;

import android.content.Context;

import com.app.ads.config.AdGlobal;

/**
 * Stand-in for the ad SDK's start-up query. There is no ad server, so the settings it answers
 * are the ones already stored.
 */
public class BllInit {
	private boolean mDisplay = false;
	private boolean mToCheckScore = false;

	public void getInitInfo(Context context, String softId) {
		mDisplay = AdGlobal.isDisplay(context);
		mToCheckScore = AdGlobal.isToCheckScore(context);
	}

	public boolean isDisplay() {
		return mDisplay;
	}

	public boolean isToCheckScore() {
		return mToCheckScore;
	}
}
