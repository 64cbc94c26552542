package com.app.ads;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.app.common.Activity;

/**
 * Stand-in for the ad SDK's app-list screen: a title bar and the hot/top switch
 * bar, with no list, since there is no ad server to fill it.
 */
public class AdsAct extends Activity {
	protected TitleBar mTitle;
	protected View mHotOrTopBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout main = new LinearLayout(this);
		main.setOrientation(LinearLayout.VERTICAL);
		mTitle = new TitleBar(this);
		mHotOrTopBar = new LinearLayout(this);
		main.addView(mTitle);
		main.addView(mHotOrTopBar);
		setContentView(main);
		initAdapters();
		exeTask(0);
	}

	protected void initAdapters() {
	}

	/**
	 * Would fetch the app list in the given order; there is nothing to fetch.
	 */
	protected void exeTask(int order) {
	}

	public static class TitleBar extends LinearLayout {
		public LinearLayout mCenterLl;

		public TitleBar(android.content.Context context) {
			super(context);
			mCenterLl = new LinearLayout(context);
			addView(mCenterLl);
		}
	}
}
