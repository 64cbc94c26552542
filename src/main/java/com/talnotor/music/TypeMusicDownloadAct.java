/*
 * Lists the ringtones of the category given by the typeId and typeName intent extras. It loads
 * them from a fixed list URL through LoadingTask into the ListView, or reuses an adapter cached
 * for that category when one exists.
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

public class TypeMusicDownloadAct extends MusicDownloadAct{
	public int typeId = 0;
	public String typeName = null;
	
	private String url = "http://client.music.example/market/Ring/ringlist.aspx";
	
	@Override
	protected void createView(){
        listView=  new ListView(this); // 铃声列表
        setContentView(listView);
        typeId = getIntent().getIntExtra("typeId", 0);
        typeName = getIntent().getStringExtra("typeName");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		showDialogContext = getParent();	// loadingTask等待框使用父Activity
		// The cache key carries typeId, so typeId must already be read from the intent before this
		// line; for example, typeId 7 gives the constant followed by "7".
		myAdapterName = StaticData.PHONE_RING_DOWNLOAD_BY_TYPE_ADAPTER + typeId;
		UCache.remove(myAdapterName);
	}

	@Override
	protected void onStart() {
		super.onStart();
		myAdapter = (MyAdapter)UCache.get(myAdapterName);
		if(myAdapter==null){
			loading(true);
		}else{
			listView.setAdapter(myAdapter);
			listView.setOnItemClickListener(new MyOnItemClickListener(this));
		}
	}
	
	@Override
	protected void loading(boolean showAlert){
		// For typeId 7 the request parameter is "&order=1&classid=7".
		new LoadingTask(this, showDialogContext, showAlert)
			.setUrl(url).setLoadingParam("&order=1&classid="+typeId).addBackView(listView).exe();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the broadcast first, then the key is forwarded to the parent like any other
		// key.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			UMessage.getInstance().sendBroadcast("changePlayerLlState", new Object[]{false});
		}
		return getParent().onKeyDown(keyCode, event);
	}
	
}
