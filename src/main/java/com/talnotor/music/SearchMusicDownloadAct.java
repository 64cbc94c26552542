/*
 * Shows ring search results for one keyword, reusing the inherited list loading and footer paging.
 * createView wires the search bar so that its search button reloads from the text typed in it and
 * its left button starts speech input. Each load sends the keyword, URL-encoded, with order=2 to
 * the search URL through LoadingTask. The total count is shown only for the result of a first
 * load.
 */
package com.talnotor.music;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.talnotor.music.bll.PhoneRingDownloadBll;
import com.talnotor.music.task.LoadingTask;
import com.talnotor.music.util.MyUtil;
import com.talnotor.music.util.StaticData;
import com.talnotor.music.util.UMessage;
import com.talnotor.music.view.SearchBar;
import com.app.common.utils.UCache;
import com.solrano.anwo.music.R;

/**
 * 搜索对应的彩铃List
 */
public class SearchMusicDownloadAct extends MusicDownloadAct {

	private String url = "http://client.music-service.example/market/Ring/search.aspx";
	public String keyword = null; // 搜索关键字
	public int typeId = 0; // 曲种

	private SearchBar mSearchBar = null;
	public TextView searchResult = null;

	@Override
	protected void createView() {
		setContentView(R.layout.search_list);
		mSearchBar = (SearchBar) findViewById(R.id.mySearchBar);
		searchResult = (TextView) findViewById(R.id.searchResult);
		listView = (ListView) findViewById(R.id.searchListView);
		// The keyword passed in by the hot-keyword screen fills the search bar, and onStart then
		// loads results for it.
		keyword = getIntent().getStringExtra("keyword");
		mSearchBar.keyWord.setText(keyword);
		mSearchBar.searchBut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				reFreshListView();
			}
		});
		mSearchBar.mButtonLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				speechText();
			}
		});
		// Keeps the soft keyboard from opening over the result list when the screen appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Dialogs are shown on the parent group's context.
		showDialogContext = getParent();
		// Uses its own cache key and clears it, so each new instance loads fresh results.
		myAdapterName = StaticData.PHONE_RING_DOWNLOAD_BY_SEARCH_ADAPTER;
		UCache.remove(myAdapterName);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloads from the first page every time the screen starts.
		reFreshListView();
	}

	@Override
	public void doAfterLoading(Object[] objects) {
		super.doAfterLoading(objects);
		PhoneRingDownloadBll prdb = (PhoneRingDownloadBll) objects[0];
		// The total appears only for a first-page result; later pages leave the heading as it is.
		if (prdb != null && prdb.mPage != null && isFirstLoading) {
			searchResult.setText("搜索\"" + keyword + "\"结果 共" + prdb.mPage.getTotal() + "首");
		}
	}

	@Override
	protected void loading(boolean showDialog) {

		// Example: a keyword "a b" is encoded by MyUtil.encodeUrl and sent as "&order=2&keyword="
		// followed by the encoded form.
		String encodeWord = MyUtil.encodeUrl(keyword);
		new LoadingTask(this, showDialogContext, showDialog).setUrl(url).setLoadingParam("&order=2&keyword=" + encodeWord).addBackView(listView).exe();
	}

	/**
	 * 刷新列表
	 */
	public void reFreshListView() {
		// Paging restarts at page 0, and the footer is added again if a previous end-of-pages
		// result removed it.
		pageCount = 0;
		isFirstLoading = true;
		if (listView.getFooterViewsCount() == 0) {
			initFooterView();
		}
		String kw = mSearchBar.keyWord.getText().toString();
		// An empty search bar keeps the previous keyword and results and only shows a prompt.
		if (kw != null && kw.length() > 0) {
			keyword = kw;
			searchResult.setText("搜索\"" + keyword + "\"结果");
			searchResult.setTextSize(14);
			searchResult.setTextColor(Color.BLACK);
			searchResult.setPadding(5, 5, 5, 5);
			loading(true);
		} else {
			UMessage.getInstance().showToast("请输入搜索关键字");
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before the group handles back, the player state is reset to false to match the screen it
		// returns to.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			UMessage.getInstance().sendBroadcast("changePlayerLlState", new Object[] { false });

		return getParent().onKeyDown(keyCode, event);
	}

	/**
	 * 语音输入
	 */
	private void speechText() {
		// 语音识别可用
		if (getPackageManager().queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).size() != 0) {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "请说话，我识别");
			// Started from the parent group so the result reaches its onActivityResult with
			// request code 1234.
			getParent().startActivityForResult(intent, 1234);
		} else {
			UMessage.getInstance().showToast("抱歉，您的手机不支持语音识别系统");
		}
	}

}
