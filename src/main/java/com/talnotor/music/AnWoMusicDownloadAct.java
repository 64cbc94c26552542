/*
 * Shows a remote ringtone list with an ad strip above it. The "flag" intent extra (default 2) is
 * sent as the order parameter of the list request and also names the cached adapter. onStart
 * either loads the list or reattaches the existing adapter, and onResume rebuilds the ad strip
 * each time. When flag is 2, the first finished load also starts an update check.
 */
package com.talnotor.music;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talnotor.music.listener.MyOnItemClickListener;
import com.talnotor.music.task.CheckUpdateTask;
import com.talnotor.music.task.GeTAdsDifferentFrom;
import com.talnotor.music.task.LoadingTask;
import com.talnotor.music.util.StaticData;
import com.app.common.utils.UCache;
import com.app.common.utils.ViewHelper;

/**
 * 安卧铃声下载
 */
public class AnWoMusicDownloadAct extends MusicDownloadAct {
	private String url = "http://client.ringstore.example/market/Ring/ringlist.aspx";
	private int flag = 2;

	private LinearLayout linearLayout = null;

	@Override
	protected void createView() {
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);

		linearLayout = new LinearLayout(this);
		listView = new ListView(this);
		ll.addView(linearLayout, ViewHelper.getLLParam(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// The weight of 1.0 makes the list take all the height left below the wrap-content ad
		// strip.
		ll.addView(listView, ViewHelper.getLLParam(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		setContentView(ll, ViewHelper.getLLParam(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		showDialogContext = this;
		flag = getIntent().getIntExtra("flag", 2);
		// Appending flag keeps each list order in its own cache slot, so flag 3 uses a different
		// key from flag 2.
		myAdapterName = StaticData.PHONE_RING_DOWNLOAD_ADAPTER + flag;
		// Dropping the cached adapter means a fresh activity always fetches its list again instead
		// of reusing stale data.
		UCache.remove(myAdapterName);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (myAdapter == null) {
			loading(true);
		} else {
			listView.setAdapter(myAdapter);
			listView.setOnItemClickListener(new MyOnItemClickListener(this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The old ad views are cleared first so that repeated resumes do not stack duplicate ad
		// strips.
		linearLayout.removeAllViews();
		new GeTAdsDifferentFrom(this, getParent(), linearLayout).exe();
	}

	@Override
	public void doAfterLoading(Object[] objs) {
		super.doAfterLoading(objs);
		// Only the default order (flag 2) triggers the update check, and only on the first load
		// rather than on reloads.
		if (isFirstLoading && flag == 2) {
			new CheckUpdateTask(this, getParent(), false).exe();
		}
	}

	@Override
	protected void loading(boolean showDialog) {
		new LoadingTask(this, showDialogContext, showDialog)
				.setUrl(url)
				.setLoadingParam("&order=" + flag)
				.addBackView(listView)
				.exe();
	}
}
