/*
 * Base for background tasks that keep the starting activity as their context; both work methods do
 * nothing until a subclass overrides them.
 */
package com.app.common.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

/**
 * 后台任务基类
 */
public abstract class BaseTask extends AsyncTask<String, Integer, String> {
	protected Context mContext = null;

	public BaseTask(Activity act) {
		mContext = act;
	}

	@Override
	protected String doInBackground(String... params) {
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
	}
}
