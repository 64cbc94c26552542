/*
 * Adds an optional progress dialog to a background task: setDialog must be called before execute,
 * the dialog opens in onPreExecute and closes in onPostExecute. Subclasses that override
 * onPostExecute need to call super, or the dialog stays open.
 */
package com.app.common.task;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 可显示等待框的后台任务
 */
public abstract class Task extends BaseTask {
	protected boolean mDialogShow = false;
	private String mDialogMsg = null;
	private ProgressDialog mDialog = null;

	public Task(Activity act) {
		super(act);
	}

	/**
	 * 设置执行期间是否显示等待框
	 */
	public void setDialog(boolean isShow, String msg) {
		mDialogShow = isShow;
		mDialogMsg = msg;
	}

	@Override
	protected void onPreExecute() {
		if (mDialogShow) {
			mDialog = ProgressDialog.show(mContext, null, mDialogMsg);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
