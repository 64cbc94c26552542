/*
 * Asks an update server whether a newer build exists and, if so, offers to upgrade. doInBackground
 * sends the current version code, and the inner parser stores the XML reply in mBll, which
 * onPostExecute then reads. The prompt either opens a package already downloaded or starts a new
 * download through DownloadManager. Refusing a forced upgrade closes the app.
 */
package com.app.download.task;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.app.common.bll.BllObject;
import com.app.common.bll.BllXmlPull;
import com.app.common.task.Task;
import com.app.common.utils.UMessage;
import com.app.common.utils.ViewHelper;
import com.app.common.view.CustomDialog;
import com.app.download.bean.DownloadManager;
import com.app.download.bean.FileSeed;

public class CheckUpdateTask extends Task {

	public CheckUpdateTask(Activity context,boolean isDiaShow){
		super(context);
		setDialog(isDiaShow,"正在检测···");
	}
	public CheckUpdateTask(Activity context, String SoftId) {
		this(context, false);
	}

	private BllUpdate mBll;
	final String mCheckUrl = "https://updates.example/cpic/update.aspx";
	
	@Override
	protected String doInBackground(String... params) {
		mBll = new BllUpdate();
		// With version code 12 and the dialog shown, this builds vcode=12&check=1.
		String mCheckParam = "vcode="+ getVersionCode(mContext) + "&check="+(mDialogShow? 1: 0);
		mBll.getUpdateInfo(mContext, mCheckUrl, mCheckParam);
		return super.doInBackground(params);
	}

	/**
	 * 获取版本号
	 * 
	 * @param context
	 * @return
	 */
	int getVersionCode(Context context) {
		// Falls back to 1 when the package lookup throws NameNotFoundException, so a number is
		// always sent.
		int verCode = 1;
		try {
			verCode = context.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verCode;
	}
	/**
	 * 解析返回数据
	 * <newvs>新版本号</newvs>
	 * <remark>新版本信息</remark>
	 * <downurl>下载网址</downurl>
	 * <updatetype>升级类型,3为强制升级</updatetype>
	 */
	class BllUpdate extends BllXmlPull {
		/**
		 * Defaults to 2, so a reply without updatetype still passes the updateType > 1 test in
		 * onPostExecute.
		 */
		private int updateType = 2;
		private String mNewVersion;
		private String mMsg;
		private String mDownload;

		public void getUpdateInfo(Context context, String url, String param) {
			BllObject.Get(this, context, url, param, null);
		}

		@Override
		public boolean isEmpty() {
			return true;
		}

		@Override
		protected void startTag(String tag) throws Exception {
			if (tag.equals("newvs"))
				mNewVersion = getText();
			else if (tag.equals("remark"))
				mMsg = getText();
			else if (tag.equals("downurl"))
				mDownload = getText();
			else if (tag.equals("updatetype"))
				updateType = getTextInt();
			else
				super.startTag(tag);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// 不是activity或activity正在结束时,直接返回
		if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing())
			return;
		// Prompts only when a download URL came back and either the type is above 1 or the check
		// showed a dialog; type 1 without a dialog stays silent.
		if (!TextUtils.isEmpty(mBll.mDownload) && (mBll.updateType > 1 || mDialogShow)) {
			DownloadManager dm = DownloadManager.getInstance();
			// A finished record for the same URL is reused instead of downloading again.
			FileSeed fileSeed = dm.mRecodeInfo.isExisted(mBll.mDownload);
			boolean force = (mBll.updateType == 3);
			if (fileSeed != null && fileSeed.isState(FileSeed.DOWNLOAD_FINISH)) {// 已下载好
				upgradeDialog(fileSeed, true, force);
			} else {
				// 用应用程序名+版本号命名
				fileSeed = new FileSeed(mBll.mDownload, mContext.getString(ViewHelper.getResourceId(mContext, "app_name","string"))+ mBll.mNewVersion + ".apk");
				upgradeDialog(fileSeed, false, force);
			}
		} else {
			// "Already up to date" appears only for a check that showed a dialog and whose request
			// had no error.
			if (!mBll.mResult.mIsError && mDialogShow)
				UMessage.show(mContext, "己是最新版本");
		}
	}

	/**
	 * OK opens the finished package through DownloadManager; Cancel does nothing.
	 */
	void installDialog(final FileSeed fileSeed) {
		new CustomDialog(mContext)
				.setCustomTitle("安装提示")
				.setCustomMsg(mContext.getString(ViewHelper.getResourceId(mContext, "app_name","string"))+ "己下载完成，是否安装")
				.setOnOKClickListener(new CustomDialog.CustomDialogCallback() {
					@Override
					public void call(String[] textInputed) {
						DownloadManager.getInstance().openFile(mContext,fileSeed);
					}
				})
				.setOnCancelClickListener(new CustomDialog.CustomDialogCallback() {
					@Override
					public void call(String[] textInputed) {
					
					}
				}).show();
	}

	/**
	 * When isExit is true the package is already downloaded and OK opens it; otherwise OK sets its
	 * open flag and starts the download.
	 */
	private void upgradeDialog(final FileSeed softSeed, final boolean isExit,final boolean forece) {
		new CustomDialog(mContext)
				.setCustomTitle("升级提示")
				.setCustomMsg("新版本信息:\n" + mBll.mMsg + "\n你是否要升级?")
				.setOnOKClickListener(new CustomDialog.CustomDialogCallback() {
					@Override
					public void call(String[] textInputed) {
						if (isExit) {
							DownloadManager
									.getInstance()
									.openFile(mContext,softSeed);
						} else {
							softSeed.setOpen(true);
							Log.d("llf", "load url "+softSeed.getURL());
							DownloadManager.getInstance().downLoad(mContext,
									softSeed, true);
						}
					}
				})
				.setOnCancelClickListener(new CustomDialog.CustomDialogCallback() {

					@Override
					public void call(String[] textInputed) {
						// Refusing a forced upgrade calls exitSystem on the app's own Activity
						// type, and otherwise finishes just this activity.
						if (forece) {//被拒绝升级且强制升级
							// 强制升级
							if (mContext instanceof com.app.common.Activity) {
								((com.app.common.Activity) mContext).exitSystem();
							} else {
								((Activity) mContext).finish();
							}
						}
					}
				}).show();
	}
}
