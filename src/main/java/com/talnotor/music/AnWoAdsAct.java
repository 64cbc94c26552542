/*
 * Customizes the ads screen by hiding the hot/top bar and centering a white title in the title
 * bar. Each task runs under a fixed channel key, and the default key is restored on destroy.
 */
package com.talnotor.music;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.app.ads.AdsAct;
import com.app.common.config.BaseGlobal;

/**
 * 安卧广告界面继承
 */
public class AnWoAdsAct extends AdsAct
{
	@Override
	protected void initAdapters()
	{
		mHotOrTopBar.setVisibility(View.GONE);
		TextView tv = new TextView(this);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(16f);
		tv.setText("安窝系列");
		mTitle.mCenterLl.addView(tv);
		super.initAdapters();
	}
	
	@Override
	protected void exeTask(int order)
	{
		BaseGlobal.setChannelKey("61323634");
		super.exeTask(order);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Log.v("myLog", "AnWoAdsAct onDestroy..");
		// Runs after super.onDestroy so the fixed key set in exeTask does not outlive this screen.
		BaseGlobal.initChannelKey(this);
	}
}
