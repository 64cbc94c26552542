/*
 * Download manager screen built on MusicDownloadAct that takes its rows from MyDownloadManager
 * instead of the network: getNotFinishList when the "flag" extra is 0, getFinishList otherwise.
 * Paging is switched off by overriding loading, initFooterView and getFootLoadingListener with
 * no-ops. notifyData re-reads the same list before redrawing, so rows follow the manager's current
 * contents.
 */
package com.talnotor.music;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.talnotor.music.adapter.MyAdapter;
import com.talnotor.music.listener.MyOnItemClickListener;
import com.talnotor.music.util.MyDownloadManager;
import com.talnotor.music.util.StaticData;

public class MusicManagerAct extends MusicDownloadAct {
	private int flag = 0;

	@Override
	protected void createView() {
		this.listView = new ListView(this);
		setContentView(this.listView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("myLog", "onCreate ..");
		this.mContext = this;
		this.showDialogContext = this;
		this.flag = getIntent().getIntExtra("flag", 0);
		this.myAdapterName = StaticData.PHONE_RING_DOWNLOAD_MANAGER_ADAPTER + flag;
		if (this.flag == 0) {
			this.data = MyDownloadManager.getNotFinishList();
		} else {
			this.data = MyDownloadManager.getFinishList();
		}
		this.myAdapter = new MyAdapter(this);
		this.listView.setAdapter(this.myAdapter);
		this.listView.setOnItemClickListener(new MyOnItemClickListener(this));

		this.listView.setVerticalFadingEdgeEnabled(false);
		this.listView.setFastScrollEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.myAdapter != null) {
			this.myAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void notifyData() {
		if (this.flag == 0) {
			this.data = MyDownloadManager.getNotFinishList();
		} else {
			this.data = MyDownloadManager.getFinishList();
		}
		super.notifyData();
	}

	@Override
	protected void loading(boolean isNeedShowWaitingDialog) {

	}

	/**
	 * The base onCreate calls this, so the empty body leaves the list without a footer or scroll
	 * listener.
	 */
	@Override
	protected void initFooterView() {

	}

	@Override
	protected View.OnClickListener getFootLoadingListener() {
		return null;
	}
}
