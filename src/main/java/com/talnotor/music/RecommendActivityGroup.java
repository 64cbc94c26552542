package com.talnotor.music;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐界面的ActivityGroup
 */
public class RecommendActivityGroup extends ActivityGroup {

	private List<View> history; // 记录打开过的界面

	public static RecommendActivityGroup group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		history = new ArrayList<View>();
		group = this;
		View view = getLocalActivityManager().startActivity("RecommendMusicListAct",
				new Intent(this, RecommendMusicListAct.class)).getDecorView();
		replaceView(view);
	}

	public void replaceView(View view) {
		history.add(view);
		setContentView(view);
	}

	public boolean back() {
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
			if (back()) {
				return true;
			}
		}
		return getParent().onKeyDown(keyCode, event);
	}
}
