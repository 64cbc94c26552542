/*
 * Hosts the search screens inside one parent as a stack of activity decor views. Child activities
 * reach it through the static group field and push screens with replaceView, and the back key pops
 * the stack until one view is left before handing the key to the parent. Speech results for
 * request code 1234 are written into the search bar of the view on top.
 */
package com.talnotor.music;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;

import com.talnotor.music.view.SearchBar;
import com.solrano.anwo.music.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面的ActivityGroup
 */
public class SearchActivityGroup extends ActivityGroup {

	/**
	 * The last entry is the view on screen; the first is the search entry screen.
	 */
	private List<View> history; // 记录打开过的界面

	/**
	 * Set in onCreate; child activities use it to push new screens.
	 */
	public static SearchActivityGroup group;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		history = new ArrayList<View>();
		group = this;
		View view = getLocalActivityManager().startActivity("SearchMusicListAct",
				new Intent(this, SearchMusicListAct.class)).getDecorView();
		replaceView(view);
	}

	public void replaceView(View view) {
		history.add(view);
		setContentView(view);
	}

	public boolean back() {
		// The first view is never removed, so back returns false once only the entry screen is
		// left.
		if (history.size() > 1) {
			history.remove(history.size() - 1);
			setContentView(history.get(history.size() - 1));
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 在这里执行自己的后退,return true;
			if (back()) {
				return true;
			}
		}
		// Also reached for back when nothing is left to pop, and for every other key.
		return getParent().onKeyDown(keyCode, event);
	}

	/**
	 * 语音输入结束后调用
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 1234 matches the request code used when the search screens start speech recognition
		// through this group.
		if (requestCode == 1234 && resultCode == RESULT_OK) {
			// 取得语音的字符
			ArrayList<String> results = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// The search bar is looked up in the top view, so the recognized text goes to the
			// screen that started the speech input.
			SearchBar myBar = (SearchBar)history.get(history.size() - 1).findViewById(R.id.mySearchBar);
			// The first recognized result is used; an empty result list clears the keyword field.
			myBar.keyWord.setText(results.size() > 0 ? results.get(0) : "");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
