package com.app.common;

/**
 * Activity基类, 记录当前显示的Activity
 */
public class Activity extends android.app.Activity {

	/** The activity in front, or null when none of this kind is showing. */
	public static Activity mCurActivity = null;

	@Override
	protected void onResume() {
		// Only clear the slot while it still holds this activity, so a later activity that already
		// took it keeps it.
		super.onResume();
		mCurActivity = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mCurActivity == this) {
			mCurActivity = null;
		}
	}

	/**
	 * 退出软件
	 */
	public void exitSystem() {
		mCurActivity = null;
		finish();
	}
}
