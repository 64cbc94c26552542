package com.app.ads.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad SDK's banner: an empty bar, since there is no ad server to fill it.
 */
public class AdsBar extends LinearLayout {

	public AdsBar(Activity act) {
		super(act);
		setVisibility(View.GONE);
	}

	public void loadAds(boolean isIndex) {
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}
}
