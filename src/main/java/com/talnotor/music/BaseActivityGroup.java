package com.talnotor.music;

import android.app.ActivityGroup;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab的ActivityGroup: 打开的界面依次压入history, back键返回上一个
 */
public abstract class BaseActivityGroup extends ActivityGroup {

	private List<View> history = new ArrayList<View>(); // 记录打开过的界面

	public void replaceView(View view) {
		// Every call pushes a new entry, even for a view already in history.
		history.add(view);
		setContentView(view);
	}

	public boolean back() {
		// The first view is never popped, so back on it goes to the parent.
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
		// Other keys, and back on the first view, go to the parent. The parent must not be null.
		return getParent().onKeyDown(keyCode, event);
	}
}
