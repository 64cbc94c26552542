/*
 * Shows the hot keywords screen that opens a search. On create it wires the search bar, the
 * refresh button and speech input, calls doAfterLoading(null) to set up the keyword view at once,
 * then starts SearchKeyTask for the hot keywords. search pushes a SearchMusicDownloadAct for the
 * keyword onto SearchActivityGroup.
 */
package com.talnotor.music;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talnotor.music.baidustat.BaiduStatActivity;
import com.talnotor.music.task.SearchKeyTask;
import com.talnotor.music.util.MyUtil;
import com.talnotor.music.util.UMessage;
import com.talnotor.music.view.SearchBar;
import com.talnotor.music.view.SearchKeys;
import com.solrano.anwo.music.R;

/**
 * 点击搜索后的热门搜索界面
 */
public class SearchMusicListAct extends BaiduStatActivity {

	public SearchBar searchBar = null;
	public TextView searchResultText = null;
	public SearchKeys searchKeys = null;
	public Button refreshSerchKeysButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		searchBar = (SearchBar) findViewById(R.id.mySearchBar);
		searchResultText = (TextView) findViewById(R.id.serchResultCountText);
		searchKeys = (SearchKeys) findViewById(R.id.mySearchKeys);
		refreshSerchKeysButton = (Button) findViewById(R.id.refreshSearchTextButton);

		searchResultText.setText("热门关键字");
		searchResultText.setTextSize(14);
		searchResultText.setTextColor(Color.BLACK);
		searchResultText.setPadding(5, 5, 5, 5);
		searchBar.searchBut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				search();
			}
		});
		
		refreshSerchKeysButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				searchKeys.notifyByChanged();
			}
		});
		searchBar.mButtonLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				speechText();
			}
		});
		// Sets the click listener and an initial key set of null before the task returns, so the
		// view is usable right away.
		doAfterLoading(null);
		// The parent group is passed as the context for the task.
		new SearchKeyTask(this, getParent()).exe();
	}

	@Override
	protected void onStart() {
		super.onStart();
		UMessage.getInstance().sendBroadcast("changePlayerLlState", new Object[] { false });
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return getParent().onKeyDown(keyCode, event);
	}

	public void doAfterLoading(String[] keys) {

		// Tapping a keyword copies its text into the search bar and searches at once.
		searchKeys.setClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TextView tv = (TextView) v;
				searchBar.keyWord.setText(tv.getText());
				search();
			}
		});
		searchKeys.setKeys(keys);
		refreshSerchKeysButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 开始搜索
	 */
	public void search() {
		// An empty keyword shows a prompt and opens nothing.
		if (searchBar.isEmptyKeyword()) {
			UMessage.getInstance().showToast("请先输入搜索关键字");
		} else {
			String keyword = searchBar.getKeyword();
			Intent intent = new Intent(SearchMusicListAct.this, SearchMusicDownloadAct.class);
			intent.putExtra("keyword", keyword);

			// The activity id includes the encoded keyword, so each keyword gets its own id.
			View view = SearchActivityGroup.group.getLocalActivityManager().startActivity("SearchMusicDownloadAct" + MyUtil.encodeUrl(keyword), intent)
					.getDecorView();
			SearchActivityGroup.group.replaceView(view);
			// true is sent while a result screen is shown; onStart sends false when this screen
			// returns.
			UMessage.getInstance().sendBroadcast("changePlayerLlState", new Object[] { true });

		}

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
			// Started from the parent group so SearchActivityGroup receives the 1234 result and
			// fills this screen's search bar.
			getParent().startActivityForResult(intent, 1234);
		} else {
			UMessage.getInstance().showToast("抱歉，您的手机不支持语音识别系统");
		}
	}

}
