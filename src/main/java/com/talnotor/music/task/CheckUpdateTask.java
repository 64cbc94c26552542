/*
 * Checks a server for a newer app version and offers the upgrade. doInBackground sends the
 * installed versionCode to mCheckUrl, and the nested BllUpdate parser fills in the new version,
 * remark text, download URL and update type from the reply's tags. onPostExecute then shows an
 * upgrade dialog when a download URL came back and either the update type is 2 or higher or the
 * check was started with isShowLoading. That dialog either opens an already finished download or
 * starts a new one. Update type 3 makes declining close the activity.
 */
package com.talnotor.music.task;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.talnotor.music.view.MyDialog;
import com.app.common.bll.BllObject;
import com.app.common.bll.BllXmlPull;
import com.app.common.utils.UMessage;
import com.app.common.view.CustomDialog;
import com.app.download.bean.DownloadManager;
import com.app.download.bean.FileSeed;
import com.solrano.anwo.music.R;

public class CheckUpdateTask extends Task {

	final String mCheckUrl = "https://updates.example/cpic/update.aspx";
	/**
	 * Also decides whether type 1 updates get a dialog and whether the "already the latest
	 * version" toast is shown.
	 */
	private boolean isShowLoading = true;
	private BllUpdate mBll;
	private String mSoftId;

	public CheckUpdateTask(Activity act, Context context, boolean isShowLoading) {
		super(act, context,isShowLoading);
		this.isShowLoading = isShowLoading;

	}
	
	/**
	 * Checks started with a soft id always behave as user-visible checks, because isShowLoading is
	 * set to true.
	 */
	public CheckUpdateTask(Activity act, Context context, String softId) {
		this(act, context, true);
		this.mSoftId=softId;

	}
	
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// For example, updateType 1 with isShowLoading false skips the dialog. It then also skips
		// the toast in the else branch, so the check stays silent.
		if(!TextUtils.isEmpty(mBll.mDownload)&&(mBll.updateType>=2||(isShowLoading))){
			DownloadManager dm = DownloadManager.getInstance();
			FileSeed fileSeed = dm.mRecodeInfo.isExisted(mBll.mDownload);
			boolean force=false;
			if(mBll.updateType==3){
				force=true;
			}
			// A finished record for the same download URL means the APK is already on disk, so the
			// dialog will open it rather than fetch it again.
			if(fileSeed!=null&&fileSeed.isState(FileSeed.DOWNLOAD_FINISH)){
				upgradeDialog(fileSeed, true,force);
			}else{
				// The new download is named after the app name plus the new version string, with a
				// ".apk" suffix.
				FileSeed updateSeed = new FileSeed(mBll.mDownload,
						mAct.getString( R.string.app_name) + mBll.mNewVersion + ".apk");
				upgradeDialog(updateSeed, false,force);
			}
		}else if(!mBll.mResult.mIsError){
			
			if(isShowLoading)
			UMessage.show(mAct, "己是最新版本");
		}

	}

	@Override
	protected String doInBackground(String... params) {
		mBll = new BllUpdate();
		String param = "vcode=" + getVersionCode(mAct);
		mBll.getUpdateInfo(mAct, mCheckUrl, param);
		return null;
	}

	int getVersionCode(Context context) {
		// Falls back to 1 when the package lookup fails, which makes the server compare against
		// the lowest version.
		int version = 1;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					mAct.getPackageName(), 0);
			version = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;

	}

	class BllUpdate extends BllXmlPull {
		private String mNewVersion;
		private String mMsg;
		private String mDownload;
		/**
		 * The default of 2 keeps the dialog eligible when the reply carries no updatetype tag.
		 */
		private int updateType=2;//升级方式 1提示，2弹出升级提示，3强制升级

	

		public void getUpdateInfo(Context context, String url, String params) {
			BllObject.Get(this, context, url, params, null);
		

		}

		@Override
		public boolean isEmpty() {
			return true;
		}

	
		@Override
		protected void startTag(String tag) throws Exception {

			// Each recognised tag stores its text, and any other tag is handed to the superclass
			// parser.
			if (tag.equals("newvs"))
				mNewVersion = getText();
			else if (tag.equals("remark")) {
				mMsg = getText();
			} else if (tag.equals("downurl"))
				mDownload = getText();
			else if (tag.equals("updatetype"))
				updateType = getTextInt();
			else
				super.startTag(tag);
		}

	}
	
	/**
	 * Asks whether to install a finished download. OK opens the file through DownloadManager, and
	 * cancel only closes the dialog.
	 */
	void installDialog(final FileSeed fileSeed){
		
		new CustomDialog(context).setCustomTitle("安装提示").setCustomMsg(mAct.getString(R.string.app_name)+"己下载完成，是否安装")
		.setOnOKClickListener(new CustomDialog.CustomDialogCallback() {
	
			@Override
			public void call(String[] textInputed) {
				DownloadManager.getInstance().openFile(mAct, fileSeed);
	
			}
		})
		.setOnCancelClickListener(new CustomDialog.CustomDialogCallback() {
			@Override
			public void call(String[] textInputed) {
			
	
			}
		}).show();
		
	}
	
	private void upgradeDialog(final FileSeed softSeed, final boolean isExit,final boolean forces){
		MyDialog dialog = new MyDialog(context);
		// The remark is parsed as HTML and joined into the message as plain text, so the markup is
		// dropped.
		dialog.setCustomTitle("升级提示").setCustomMsg("新版本信息:\n"+Html.fromHtml(mBll.mMsg)+"\n你是否要升级?").setCustomIcon(R.drawable.dialog_icon)
		.setBackResource(R.color.bg);
		
		dialog.setOKButtonText("马上升级", 0, 0)
		.setOnOKClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				// isExit is true only when a finished download already exists, so confirming opens
				// it instead of downloading again.
				if(isExit){
					DownloadManager.getInstance().openFile(mAct, softSeed);
				}else{
					softSeed.setOpen(true);
					Log.v("myLog", "load url "+softSeed.getURL());
					DownloadManager.getInstance().downLoad(mAct, softSeed, false);
				}
				
	
			}
		});
		
		dialog.setCancelButtonText("暂不升级", 0, 0)
		.setOnCancelClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// For a forced update (type 3), declining closes the calling activity.
				if(forces){
					mAct.finish();
				}
			}
		});
		
		dialog.show();
	}


	
	
}
