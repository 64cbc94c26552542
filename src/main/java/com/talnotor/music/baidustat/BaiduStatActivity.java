/*
 * Reports each screen's resume and pause to the Baidu statistics service, so every screen
 * extending it is counted.
 */
package com.talnotor.music.baidustat;

import android.app.Activity;

import com.baidu.mobstat.StatService;

/**
 * 统计每个界面的显示与离开
 */
public class BaiduStatActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
