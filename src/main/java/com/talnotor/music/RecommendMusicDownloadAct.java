/*
 * Ringtone list for one type taken from the intent extras. It loads pages through LoadingTask with
 * a "&type=" parameter and reuses a cached adapter when the activity restarts. The back key hides
 * the player panel through a broadcast before the event is handed to the parent.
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

public class RecommendMusicDownloadAct extends MusicDownloadAct {

	private String url = "http://client.example/market/Ring/ringtop.aspx";
	public int typeId = 1;
	public String typeName = null;

	@Override
	protected void createView() {
		this.listView = new ListView(this);
		setContentView(this.listView);
		// createView runs inside the base onCreate, so typeId is set before onCreate builds
		// myAdapterName from it.
		this.typeId = getIntent().getIntExtra("typeId", 0);
		this.typeName = getIntent().getStringExtra("typeName");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		// Dialogs are shown on the parent activity, since this screen is embedded in one.
		this.showDialogContext = this.getParent();
		this.myAdapterName = StaticData.PHONE_RING_DOWNLOAD_BY_TOPIC_ADAPTER + typeId;
		// Dropping the cached adapter here means the first onStart always fetches, while later
		// restarts reuse what doAfterLoading cached.
		UCache.remove(this.myAdapterName);
	}

	@Override
	protected void onStart() {
		super.onStart();
		myAdapter = (MyAdapter) UCache.get(myAdapterName);
		if (myAdapter == null) {
			loading(true);
		}else{
			this.listView.setAdapter(this.myAdapter);
			this.listView.setOnItemClickListener(new MyOnItemClickListener(this));
		}
	}

	@Override
	protected void loading(boolean showDialog) {
		new LoadingTask(this, showDialogContext, showDialog)
				.setUrl(url).setLoadingParam("&type="+typeId).addBackView(listView).exe();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// MusicPlayBroadcast receives this action and passes false on to
		// TabHostAct.changePlayerLlState.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			UMessage.getInstance().sendBroadcast("changePlayerLlState", new Object[]{false});
		}
		return this.getParent().onKeyDown(keyCode, event);
	}
}
