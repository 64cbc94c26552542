/*
 * Application entry point that runs the base application's setup, then sets a global keyword and
 * initialises the shared soft module, the UMessage helper and the RingTongDB helper from the base
 * context, in that order.
 */
package com.talnotor.music.app;

import com.talnotor.music.util.RingTongDB;
import com.talnotor.music.util.UMessage;
import com.app.common.BaseApplication;
import com.app.common.InitActivity;
import com.app.common.config.BaseGlobal;

/**
 * 音乐下载app
 */
public class AnWoMusicDownloadApp extends BaseApplication {

	public AnWoMusicDownloadApp() {

	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		BaseGlobal.setKeyWord("YOUR_KEY_WORD");
		
		InitActivity.softInit(this, "MusicDownload");
		UMessage.instance(getBaseContext());
		RingTongDB.instance(getBaseContext());
		
	}
}
