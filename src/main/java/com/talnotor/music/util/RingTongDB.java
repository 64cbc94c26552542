/*
 * Wraps the system media store for a ringtone app: it starts a media scan with a progress dialog,
 * lists the scanned audio files, and marks a file as the default ringtone, notification sound or
 * alarm. Every step uses the static mContext set by instance(), so instance() must run before
 * getInstance(), scanSdCard or any static method. scanSdCard registers an inner ScanSdReceiver.
 * That receiver shows a dialog when the scanner starts; on finish it closes the dialog,
 * unregisters itself and fires the Callback. The three set methods follow one pattern: update the
 * existing media row for the path or insert a new one, then pass its URI to RingtoneManager and
 * report the result through a UMessage toast.
 */
package com.talnotor.music.util;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

/**
 * 扫描本地音频并设置来电/短信/闹钟铃声的工具类
 */
public class RingTongDB {

	private static Uri MUSIC_URL = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

    /**
     * 用来返回音频的Cursor
     */
    private static Cursor mCursor = null;

    /**
     * Shared by every static method, and by ScanSdReceiver when it unregisters. It is replaced
     * each time instance() runs.
     */
    private static Context mContext = null;
    
    /**
     * Projection used by getAllMusic; callers read the id, file path and display name at column
     * indexes 0, 1 and 2.
     */
    private static String[] mCursorCols = new String[] { MediaStore.Audio.Media._ID, // 0
    	MediaStore.Audio.Media.DATA, // 1
    	MediaStore.Audio.Media.DISPLAY_NAME 
    };
    
    private static RingTongDB ringTongDB = null;
    
    
	
    private RingTongDB(Context context){
    	mContext = context;
    }
    
    //初始化单例
    public static void instance(Context context) {
    	// Each call builds a new object and overwrites both the singleton and the shared context.
    	ringTongDB = new RingTongDB(context);
    }
    
    /**
     * 得到一个RingTongDB对象
     * @return RingTongDB
     */
    public static RingTongDB getInstance() {
    	return ringTongDB;
    }

    /***
     * 发送挂载广播触发媒体扫描，扫描时显示提示框，扫描结束后回调
     * @param dialogShowContext 显示提示框的Context
     * @param callback 扫描结束回调
     * @throws Exception void
     */
    public void scanSdCard(Context dialogShowContext, Callback callback) throws Exception {
        IntentFilter intentfilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
        intentfilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        // The scanner broadcasts carry a file URI, and a filter with no data scheme does not match
        // intents that have data. Without this line the receiver would never fire.
        intentfilter.addDataScheme("file");
        ScanSdReceiver scanSdReceiver = new ScanSdReceiver(dialogShowContext, callback);
        // The receiver is registered on each call and unregisters itself when the scan finishes.
        mContext.registerReceiver(scanSdReceiver, intentfilter);

        // Announcing the external storage root as mounted is what starts the media scanner here.
        // The receiver registered above then gets its started and finished broadcasts.
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath())));
    }

    /**
     * 查询音频表中时长超过1秒的全部音频，按显示名排序放到Cursor中
     * @Title: getAllMusic
     * @throws Exception void
     */
    public static Cursor getAllMusic() throws Exception {
    	// The duration is passed as a bound argument, so only rows longer than 1000 ms come back,
    	// which leaves out very short clips.
    	String selection = MediaStore.Audio.Media.DURATION + " > ?";
		String[] selectionArgs = new String[] { String.valueOf(1000) };	// 只选择时长大于1s的文件
		String orderBy = MediaStore.Audio.Media.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
		// The result is also stored in the static mCursor, so each call replaces the cursor kept
		// from the call before.
		mCursor = mContext.getContentResolver().query(MUSIC_URL, 
				mCursorCols, selection, selectionArgs, orderBy);
		
        // The cursor is returned already on its first row. On an empty result moveToFirst returns
        // false and there is no current row.
        mCursor.moveToFirst();
        return mCursor;
    }

    
    /**
     * 设置指定音频为手机默认铃声的铃声
     * @param path
     */
    public static void setRingtong(String path) {
    	ContentValues cv = new ContentValues();
		// Chooses the internal or external audio table from the path. That table URI is used for
		// the lookup, the update and the insert below.
		Uri pickedUri = MediaStore.Audio.Media.getContentUriForPath(path);
		try {
			// 先查一下数据库，有没有这首歌曲记录，若有则更新标记
			Cursor cursor = mContext.getContentResolver().query(pickedUri, null, MediaStore.MediaColumns.DATA
					+ "=?", new String[] { path }, null);
			// Reusing a matching row keeps the same file from being inserted twice. Its id, taken
			// from the first column, turns the table URI into the single-item URI that
			// RingtoneManager needs.
			if (cursor.moveToFirst() && cursor.getCount() > 0) {
				// 此歌打铃声标记
				String _id = cursor.getString(0);
				cv.put(MediaStore.Audio.Media.IS_RINGTONE, true);
				cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
				cv.put(MediaStore.Audio.Media.IS_ALARM, false);
				cv.put(MediaStore.Audio.Media.IS_MUSIC, false);
				mContext.getContentResolver().update(pickedUri, cv, MediaStore.MediaColumns.DATA + "=?",
						new String[] { path });
				pickedUri = ContentUris.withAppendedId(pickedUri, Long.valueOf(_id));
			} else {
			// 设置铃声
				cv.put(MediaStore.MediaColumns.DATA, path); // 路径
				// The display name and title come from the path: for ".../ring/song.mp3" they are
				// "song.mp3" and "song". If the path has no dot after its last slash, substring
				// throws and the catch shows the failure toast.
				cv.put(MediaStore.MediaColumns.DISPLAY_NAME, path.substring(path.lastIndexOf('/') + 1)); // 显示的名字
				cv.put(MediaStore.MediaColumns.TITLE, path.substring(// title字段
								path.lastIndexOf('/') + 1, path.lastIndexOf('.')));
				cv.put(MediaStore.Audio.Media.IS_RINGTONE, true); //铃声
				cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, false); //通知音
				cv.put(MediaStore.Audio.Media.IS_ALARM, false); //闹铃
				cv.put(MediaStore.Audio.Media.IS_MUSIC, false); //音乐
				
				// insert returns the new row's URI, or null if it fails. A null URI skips setting
				// the default below and shows the failure toast.
				pickedUri = mContext.getContentResolver().insert(pickedUri, cv);
			}
			cursor.close();
			// insert may return null, in which case no default is set and failure is shown.
			if (pickedUri != null)
				RingtoneManager.setActualDefaultRingtoneUri(mContext,
						RingtoneManager.TYPE_RINGTONE, pickedUri);
			
			UMessage.getInstance().showToast(pickedUri != null ? "设置成功" : "设置失败");
		} catch (Exception e) {
			// Any exception in the lookup, update, insert or default setting, such as a null
			// cursor, ends here. It only shows the failure toast and nothing is rethrown.
			UMessage.getInstance().showToast("设置失败");
		}
    }

    /**
     * 设置指定音频为手机默认短信铃声
     *
     * @param path
     */
    public static void setNotification(String path) {
    	// Same steps as setRingtong, except that only IS_NOTIFICATION is set true and the URI
    	// becomes the default notification sound.
    	ContentValues cv = new ContentValues();
		Uri pickedUri = MediaStore.Audio.Media.getContentUriForPath(path);
		try {
			// 先查一下数据库，有没有这首歌曲记录，若有则更新标记
			Cursor cursor = mContext.getContentResolver().query(pickedUri, null, MediaStore.MediaColumns.DATA
					+ "=?", new String[] { path }, null);
			if (cursor.moveToFirst() && cursor.getCount() > 0) {
				// 此歌打铃声标记
				String _id = cursor.getString(0);
				cv.put(MediaStore.Audio.Media.IS_RINGTONE, false);
				cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
				cv.put(MediaStore.Audio.Media.IS_ALARM, false);
				cv.put(MediaStore.Audio.Media.IS_MUSIC, false);
				mContext.getContentResolver().update(pickedUri, cv, MediaStore.MediaColumns.DATA + "=?",
						new String[] { path });
				pickedUri = ContentUris.withAppendedId(pickedUri, Long.valueOf(_id));
			} else {
				// 设置铃声
				cv.put(MediaStore.MediaColumns.DATA, path); // 路径
				cv.put(MediaStore.MediaColumns.DISPLAY_NAME, path.substring(path.lastIndexOf('/') + 1)); // 显示的名字
				cv.put(MediaStore.MediaColumns.TITLE, path.substring(// title字段
								path.lastIndexOf('/') + 1, path.lastIndexOf('.')));
				cv.put(MediaStore.Audio.Media.IS_RINGTONE, false); //铃声
				cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, true); //通知音
				cv.put(MediaStore.Audio.Media.IS_ALARM, false); //闹铃
				cv.put(MediaStore.Audio.Media.IS_MUSIC, false); //音乐
				pickedUri = mContext.getContentResolver().insert(pickedUri, cv);
			}
			cursor.close();
			if (pickedUri != null)
				RingtoneManager.setActualDefaultRingtoneUri(mContext,
						RingtoneManager.TYPE_NOTIFICATION, pickedUri);
			UMessage.getInstance().showToast(pickedUri != null ? "设置成功" : "设置失败");
		} catch (Exception e) {
			UMessage.getInstance().showToast("设置失败");
		}
    }

    /**
     * 设置指定音频为手机默认闹钟铃声
     *
     * @param path
     */
    public static void setAlarm(String path) {
    	// Same steps as setRingtong, except that only IS_ALARM is set true and the URI becomes the
    	// default alarm sound.
    	ContentValues cv = new ContentValues();
		Uri pickedUri = MediaStore.Audio.Media.getContentUriForPath(path);
		try {
			// 先查一下数据库，有没有这首歌曲记录，若有则更新标记
			Cursor cursor = mContext.getContentResolver().query(pickedUri, null, MediaStore.MediaColumns.DATA
					+ "=?", new String[] { path }, null);
			if (cursor.moveToFirst() && cursor.getCount() > 0) {
				// 此歌打铃声标记
				String _id = cursor.getString(0);
				cv.put(MediaStore.Audio.Media.IS_RINGTONE, false);
				cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
				cv.put(MediaStore.Audio.Media.IS_ALARM, true);
				cv.put(MediaStore.Audio.Media.IS_MUSIC, false);
				mContext.getContentResolver().update(pickedUri, cv, MediaStore.MediaColumns.DATA + "=?",
						new String[] { path });
				pickedUri = ContentUris.withAppendedId(pickedUri, Long.valueOf(_id));
			} else {
				// 设置铃声
				cv.put(MediaStore.MediaColumns.DATA, path); // 路径
				cv.put(MediaStore.MediaColumns.DISPLAY_NAME, path.substring(path.lastIndexOf('/') + 1)); // 显示的名字
				cv.put(MediaStore.MediaColumns.TITLE, path.substring(// title字段
								path.lastIndexOf('/') + 1, path.lastIndexOf('.')));
				cv.put(MediaStore.Audio.Media.IS_RINGTONE, false); //铃声
				cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, false); //通知音
				cv.put(MediaStore.Audio.Media.IS_ALARM, true); //闹铃
				cv.put(MediaStore.Audio.Media.IS_MUSIC, false); //音乐
				pickedUri = mContext.getContentResolver().insert(pickedUri, cv);
			}
			cursor.close();
			if (pickedUri != null)
				RingtoneManager.setActualDefaultRingtoneUri(mContext,
						RingtoneManager.TYPE_ALARM, pickedUri);
			UMessage.getInstance().showToast(pickedUri != null ? "设置成功" : "设置失败");
		} catch (Exception e) {
			UMessage.getInstance().showToast("设置失败");
		}
    }



    /**
     * Passed to scanSdCard and run when the scanner's finished broadcast arrives, after the dialog
     * is dismissed.
     */
    public interface Callback{
    	public void callback();
    }
    
    /**
     * Non-static inner receiver, created once per scan. It keeps the dialog context and callback
     * from scanSdCard, and it unregisters through the outer mContext, the same context it was
     * registered with.
     */
    public class ScanSdReceiver extends BroadcastReceiver {
        private AlertDialog.Builder builder = null;
        private AlertDialog ad = null;
        private Context dialogShowContext = null;
        private Callback callback = null;
        
        public ScanSdReceiver(Context context,Callback callback){
        	this.dialogShowContext = context;
        	this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.v("myLog", "action = " + action);
            if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) { //开始扫描
                // 显示扫描提示框
            	builder = new AlertDialog.Builder(dialogShowContext);

                builder.setMessage("正在检索本地数据...");
                ad = builder.create();
                // show() can throw if dialogShowContext cannot display a window. The error is only
                // logged, so the finished broadcast is still handled.
                try {
                	ad.show();
                    ad.setCancelable(false);
                } catch(Exception e) {
                	e.printStackTrace();
                	Log.e("myLog", "onReceive ad.show()..");
                }
            } else if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
                // ad stays null if no started broadcast reached this receiver before the finish,
                // so this check avoids calling dismiss on null.
                if(ad != null ){
                	ad.dismiss();
                }
                // Unregistering here means each receiver handles one scan. The callback runs
                // afterwards, so a callback that starts another scan registers a fresh receiver.
                mContext.unregisterReceiver(this);
                callback.callback();
            }
        }

    }
}
