/*
 * Coordinates downloads through one shared instance. Public entry points confirm with a
 * CustomDialog, then downloadTask asks RecodeInfo for the seed to run, optionally posts a progress
 * notification, and constructs a DownloadTask, which starts itself. When a task ends, it calls
 * back into newDownloadTask to start the next waiting seed and into onDownloadFinished for the
 * listener. RecodeInfo is the shared record of seeds, and tasks reach it through the public
 * mRecodeInfo field. Progress notifications poll the FileSeed state on a Handler rather than being
 * pushed by the task.
 */
package com.app.download.bean;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;

import com.app.common.Activity;
import com.app.common.config.BasePath;
import com.app.common.utils.UFile;
import com.app.common.utils.UMessage;
import com.app.common.utils.ViewHelper;
import com.app.common.view.CustomDialog;
import com.app.download.DownloadManagerAct;
import com.app.download.config.Resources;

import java.io.File;

/**
 * 
 * 下载任务管理
 * 
 */
public class DownloadManager {
	
	/**
	 * Created once in the static block, so getInstance always returns this same object.
	 */
	private static DownloadManager mDownloadManager ;
	
	/**
	 * Shared record of seeds; DownloadTask also uses it directly to save, to move finished seeds
	 * and to pick the next waiting one.
	 */
	public RecodeInfo mRecodeInfo ;
	
	/**
	 * Activity class that DownloadTask targets when it posts a finish notification with no current
	 * activity; it defaults to DownloadManagerAct.
	 */
	private Class<?> mManagerAct ;
	
	private OnDownloadStateChange mDownloadStateChange ;
	
	static{
		// The download directory is created before the instance exists, so seeds saved under it
		// have a parent folder.
		UFile.openOrCreatDir(BasePath.getDownloadPath()) ;
		
		mDownloadManager = new DownloadManager() ;
	}
	
	protected  DownloadManager(){
		mRecodeInfo = RecodeInfo.getInstance() ;
		
		setManagerAct(DownloadManagerAct.class) ;
	}
	
	public static DownloadManager getInstance() {
		return mDownloadManager ;
	}
	
	/**
	 * Skips the dialogs and lets the caller decide whether a progress notification is shown.
	 */
	public void downLoad(Context context , FileSeed fileSeed , boolean isShowNotification){
		downloadTask(context, fileSeed , isShowNotification) ;
	}
	
	/*
	 * 开启一个下载任务
	 */
	public void downLoad(final Context context, final String url) {
		// This seed only supplies the suggested file name; the confirmed download builds a new
		// seed from the url and the typed name.
		final FileSeed mFileSeed = new FileSeed(url);
		new CustomDialog(context).setCustomTitle("下载提示")
				.setCustomMsg("输入下载后的文件名称\n")
				.setEditTextAShow(mFileSeed.getFileName())
				.setOnOKClickListener(new CustomDialog.CustomDialogCallback() {
					@Override
					public void call(String[] textInputed) {
						// A missing or empty name ends the callback silently, so no task starts.
						if (textInputed != null && textInputed.length > 0 && textInputed[0].length() > 0)
							downLoad(context, url, textInputed[0]);
					}
				}).show();
	}
	
	/*
	 * 开启一个下载任务
	 * @param url    下载路径
	 * @param fileName		文件名称
	 */
	public void downLoad(Context context, String url, String fileName) {
		FileSeed mFileSeed = new FileSeed(url, fileName);
		downLoad(context, mFileSeed);
	}
	
	/*
	 * 重新下载
	 */
	public void reLoad(final Context context, final FileSeed fileSeed) {
		new CustomDialog(context).setCustomTitle("重新下载")
				.setCustomMsg("确定重新下载 \"" + fileSeed.getFileName() + "\"?")
				.setOnOKClickListener(new CustomDialog.CustomDialogCallback() {
					@Override
					public void call(String[] textInputed) {
						// The record and local file are dropped before reset, so the restarted
						// task's InitFile finds no partial file and starts from byte zero.
						deleteFile(fileSeed, true);
						fileSeed.reset();
						downloadTask(context, fileSeed, true);
					}
				}).show();
	}
	
	/*
	 * 开启一个新的下载任务
	 */
	public void newDownloadTask(Context context) {
		// DownloadTask calls this when it ends, so each finished task starts at most one waiting
		// seed; a null result means none is waiting.
		FileSeed fs = mRecodeInfo.resumeOneWatingFileSeed();
		if (fs != null) {
			showNotification(context, fs);
			new DownloadTask(context, fs, mRecodeInfo);
		}
	}
	
	public void deleteFileDialog(final Context context,final  FileSeed fileSeed) {
		new CustomDialog(context).setCustomTitle("删除任务")
				.setCustomMsg("确定删除文件?")
				.setCustomCheckBox("同时删除原文件", true)
				.setOnOKClickListener(new CustomDialog.CustomDialogCallback() {
					public void call(String[] textInputed) {
						// The dialog's third string carries the checkbox state, and only the exact
						// text "true" also deletes the local file.
						deleteFile(fileSeed, textInputed[2].equals("true"));
					}
				}).show();
	}
	
	public void deleteFile(FileSeed fileSeed, boolean isBothLocalFile) {
		// Moving a running seed to DOWNLOAD_STOP keeps its task from marking it finished, since
		// the task only does that from DOWNLOADING, and it makes the notification loop cancel
		// itself.
		if (fileSeed.isState(FileSeed.DOWNLOADING)) {
			fileSeed.setState(FileSeed.DOWNLOAD_STOP);
		}
		mRecodeInfo.remove(fileSeed);
		if (isBothLocalFile) {
			try {
				// A failed delete is only logged; the record has already been removed either way.
				new File(fileSeed.getAbsolutePath()).delete();
			} catch (Exception e) {
				Log.e("DownloadManager.deleteFile() Exception : ", e.getMessage());
			}
		}
	}
	
	public void openFileDialog(final Context context, final FileSeed fileSeed) {
		if (context != null) {
			new CustomDialog(context).setCustomTitle("下载完成")
					.setCustomMsg(fileSeed.getFileName() + "\n已经下载完成!是否打开此文件？")
					.setOnOKClickListener(new CustomDialog.CustomDialogCallback() {
						@Override
						public void call(String[] textInputed) {
							openFile(context, fileSeed);
						}
					}).show();
		}
	}
	
	/*
	 * 打开指定文件
	 */
	public void openFile(Context context, FileSeed fileSeed) { 
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		// NEW_TASK lets this start from a non-activity context, such as the one DownloadTask
		// passes in.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		final String suffix = FileSeed.getSuffix(fileSeed.getFileName());
		final String type = getType(suffix);
		// With an unknown suffix the intent carries no data or type, so startActivity usually
		// fails and the toast below is shown.
		if (suffix != null && type != null) {
			// Files in app-internal storage are addressed by name through getFileStreamPath; all
			// others use their absolute path as a file URI.
			if (BasePath.getInternalPath().equals(fileSeed.getSavePath())) {
				File file = context.getFileStreamPath(fileSeed.getFileName());
				intent.setDataAndType(Uri.fromFile(file), type);
			} else {
				intent.setDataAndType(Uri.parse("file://"+ fileSeed.getAbsolutePath()), type);
			}
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			UMessage.show(context, "无法打开此文件");
		}
	}
	
	/*
	 * 显示文件信息对话框
	 */
	public void fileInfoDialog(Context context, FileSeed fileSeed) {
		final String info = "文件名 :" + fileSeed.getFileName()
				+ "\n总大小 :" + fileSeed.getFileSize()
				+ "\n已下载 :" + fileSeed.getLoadedSize() 
				+ "\n路   径 :" + fileSeed.getSavePath();
		new CustomDialog(context).setCustomTitle("文件信息").setCustomMsg(info).show();
	}
	
	private void downLoad(Context context, FileSeed fileSeed) {
		if (fileSeed != null && context != null) {
			downloadTask(context, fileSeed, true);
		}
	}
	
	private void downloadTask(Context context, FileSeed fileSeed , boolean isShowNotification) {
		// RecodeInfo decides which seed object runs; a null result means no task is started.
		fileSeed = mRecodeInfo.downloadFileSeed(fileSeed);
		if (fileSeed != null) {
			if(isShowNotification){
				showNotification(context, fileSeed);
			}
			new DownloadTask(context, fileSeed, mRecodeInfo);
		}
	}
	/*
	 * 获取一个文件对应的MIME类型
	 * 
	 */
	public String getType(String suffix) {
		String type = null;
		if (suffix != null) {
			suffix = suffix.toLowerCase(); // lower case
			if (suffix.endsWith(".apk")) {
				type = "application/vnd.android.package-archive";
			} else if (suffix.endsWith(".jpg") || suffix.endsWith(".jpeg") 	|| suffix.endsWith(".bmp")) {
				type = "image/*";
			} else if (suffix.endsWith(".mp3") || suffix.endsWith(".wma")) {
				type = "audio/*";
			} else if (suffix.endsWith(".mp4") || suffix.endsWith(".3gp")) {
				type = "video/*";
			}
		}
		return type;
	}
	
	public void rename(final Context context, final FileSeed fileSeed) {
		new CustomDialog(context).setCustomTitle("文件重命名")
				.setEditTextAShow(fileSeed.getFileName())
				.setOnOKClickListener(new CustomDialog.CustomDialogCallback() {
					public void call(String[] textInputed) {
						boolean result = false;
						if (textInputed != null && textInputed.length > 0) {
							// A name that is the same, ignoring case, ends the callback without
							// any message.
							if (textInputed[0].equalsIgnoreCase(fileSeed.getFileName())) {
								return;
							}
							// Paths are built by plain concatenation, so the save path must
							// already end with a separator.
							File oldf = new File(fileSeed.getSavePath() + fileSeed.getFileName());
							if (oldf != null) {
								File newf = new File(fileSeed.getSavePath() + textInputed[0]);
								// An existing target blocks the rename, and the seed's name
								// changes only after the file move succeeds, keeping the record
								// and the disk in step.
								if (!newf.exists() && oldf.renameTo(newf)) {
									fileSeed.setFileName(textInputed[0]);
									result = true;
								}
							}
						}
						if (result) {
							UMessage.show(context, "命名成功");
						} else {
							UMessage.show(context, "命名失败");
						}
					}
				}).show();
	}
	
	Context getContext() {
		return Activity.mCurActivity;
	}
	
	/**
	 * System NotificationManager, fetched on first use and then reused by every progress loop.
	 */
	private NotificationManager manager = null;
	
	/*
	 * 显示通知信息进度条
	 */
	public void showNotification(final Context context, final FileSeed fileSeed) {
		if (context != null) {
			if (manager == null) {
				manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			// The ID comes from the file name, so seeds with the same name share one notification,
			// and a later post replaces the earlier one.
			final int NOTIFICATION_ID = fileSeed.getFileName().hashCode();
			final int iconId = ViewHelper.getResourceId(context, Resources.down_state_ing);
			final Notification notification = new Notification(iconId, "下载", System.currentTimeMillis());
			notification.icon = iconId;
			notification.contentView = new RemoteViews(context.getPackageName(),ViewHelper.getResourceId(context, Resources.notification_layout, "layout"));
			notification.contentView.setProgressBar(ViewHelper.getResourceId(context, "progress", "id"), 100, 0, false);
			notification.contentView.setTextViewText(ViewHelper.getResourceId(context, "text_title", "id"), fileSeed.getFileName());
			notification.contentView.setTextViewText(ViewHelper.getResourceId(context, "text1", "id"), "0%");
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.contentIntent = PendingIntent.getActivity(context, 100, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
			manager.notify(NOTIFICATION_ID, notification);
			final long nTime = System.currentTimeMillis();
			// new Handler() binds to the calling thread's Looper, so this must run on a thread
			// that has one, such as the main thread.
			final Handler mHandler = new Handler();
			final Runnable mUpdateTimeTask = new Runnable() {
				@Override
				public void run() {
					// After two minutes of downloading, the notification is cancelled and rebuilt
					// by a fresh call that starts its own loop; this runnable does not repost, so
					// only one loop stays alive.
					if (fileSeed.isState(FileSeed.DOWNLOADING) && (System.currentTimeMillis() - nTime) >= 2 * 60 * 1000) {
						manager.cancel(NOTIFICATION_ID);
						showNotification(context, fileSeed);
					} else if (fileSeed.isState(FileSeed.DOWNLOADING)) {
						// Sizes are converted to KB for the int progress bar. For example, 512 KB
						// loaded of 2048 KB gives 512*100/2048 = 25%; a file under 1 KB gives zero
						// and skips the update.
						int fileSize = (int) (fileSeed.getFileSize() / 1024);
						final int loadSize = (int) (fileSeed.getLoadedSize() / 1024);
						if (fileSize != 0) {
							final int progress = loadSize * 100 / fileSize;
							notification.contentView.setProgressBar(ViewHelper.getResourceId(context, "progress", "id"), fileSize, loadSize, false);
							notification.contentView.setTextViewText(ViewHelper.getResourceId(context, "text_title", "id"), fileSeed.getFileName());
							notification.contentView.setTextViewText(ViewHelper.getResourceId(context, "text1", "id"), progress + "%");
							if (context != null)
								manager.notify(NOTIFICATION_ID, notification);
						}
						// Polls every three seconds while the seed stays DOWNLOADING; any other
						// state cancels the notification and ends the loop.
						mHandler.postDelayed(this, 3000);
					} else {
						manager.cancel(NOTIFICATION_ID);
					}
				}
			};
			mHandler.removeCallbacks(mUpdateTimeTask);
			mHandler.postDelayed(mUpdateTimeTask, 100);
		}
	}
	
	public void setManagerAct(Class<?> cls){
		mManagerAct = cls ;
	}
	
	public Class<?> getManagerAct(){
		return mManagerAct ;
	}
	
	public void setOnDownloadStateChange(OnDownloadStateChange downloadStateChange){
		mDownloadStateChange = downloadStateChange ;
		
	}
	
	public OnDownloadStateChange getDownloadStateChange(){
		return mDownloadStateChange ;
	}

	/**
	 * Forwards a finished seed only when a listener is set; the returned boolean is not acted on.
	 */
	public void onDownloadFinished(FileSeed fileSeed) {
		if(mDownloadStateChange != null){
			if(mDownloadStateChange.loadFinished(fileSeed)){
				
			}
		}
	}
	
}
