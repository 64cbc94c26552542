/*
 * Lists ring tones for one topic unit by loading them through LoadingTask with a unitid parameter.
 * The adapter is cached in UCache under a key that ends in the unit id. onCreate removes that
 * entry, so onStart's cache lookup misses and a fresh load runs for each new activity; later
 * starts reuse the adapter. Every key press goes to the parent, and back also hides the player bar
 * first.
 */
package com.talnotor.music;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.talnotor.music.adapter.MyAdapter;
import com.talnotor.music.listener.MyOnItemClickListener;
import com.talnotor.music.task.LoadingTask;
import com.talnotor.music.util.StaticData;
import com.talnotor.music.util.UMessage;
import com.app.common.utils.UCache;

@Deprecated
public class TopicMusicDownloadAct extends MusicDownloadAct {

	private String url = "http://ring.example/ring/tlist1.aspx";
	public int unitId = 0;
	public String topic = null;
	
	@Override
	protected void createView() {
		listView = new ListView(this);
		setContentView(listView);
		
		// unitId defaults to 0 when the intent carries no such extra.
		unitId = getIntent().getIntExtra("unitId", 0);
		topic = getIntent().getStringExtra("topic");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		showDialogContext = this.getParent();
		// The key ends in the unit id, for example the constant followed by 12, so each topic unit
		// has its own cached adapter.
		myAdapterName = StaticData.PHONE_RING_DOWNLOAD_BY_TOPIC_ADAPTER + unitId;
		UCache.remove(myAdapterName); // 重新加载网络数据
	}
	
	protected void onStart() {
		super.onStart();
		myAdapter = (MyAdapter) UCache.get(myAdapterName);
		// A cache miss triggers a network load; a hit reuses the adapter and attaches the click
		// listener directly.
		if(myAdapter == null) {
			loading(true);
		} else {
			listView.setAdapter(myAdapter);
			listView.setOnItemClickListener(new MyOnItemClickListener(this));
		}
	}
	
	@Override
	protected void loading(boolean isShowDialog) {
		// The parameter becomes, for example, "&unitid=12" for unit 12, and the list view is
		// handed to the task to receive the result.
		new LoadingTask(this, showDialogContext, isShowDialog).setUrl(url)
						   .setLoadingParam("&unitid=" + unitId)
						   .addBackView(listView)
						   .exe();
	}	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// The broadcast carries false so the host hides the player bar before the key is
			// passed up; the parent's result is returned for every key.
			UMessage.getInstance().sendBroadcast("changePlayerLlState", new Object[]{false});
		}
		return getParent().onKeyDown(keyCode, event);
	}
	
}
