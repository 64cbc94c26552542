/*
 * Turns download state changes for one item into updates of that item's progress, progress bar
 * visibility and button type, broadcasting "notifyData" after each change so the list can redraw.
 * While the item is downloading, a Handler posts message 0 to itself every second to recompute the
 * percentage. The stop, error and finish paths remove pending message 0, which ends that loop.
 * When the item is also the current track in StaticData, each state change additionally broadcasts
 * "changeDownloadState".
 */
package com.talnotor.music.listener;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.talnotor.music.util.MyUtil;
import com.talnotor.music.util.StaticData;
import com.talnotor.music.util.UMessage;
import com.talnotor.music.vo.FileSeed;
import com.talnotor.music.vo.PhoneRingInfoVO;

public class MyOnStateChangeListener implements FileSeed.OnStateChangeListener {

	private static final long serialVersionUID = -464690911699528878L;
	private PhoneRingInfoVO priVo = null;

	public MyOnStateChangeListener(PhoneRingInfoVO priVo) {
		this.priVo = priVo;
	}

	@Override
	public void onChange(int state) {
		switch (state) {
		case FileSeed.DOWNLOADING:
			downloading();
			break;
		case FileSeed.DOWNLOAD_ERROR:
			downloadError();
			break;
		case FileSeed.DOWNLOAD_STOP:
			downloadStop();
			break;
		case FileSeed.DOWNLOAD_FINISH:
			downloadFinish();
			break;
		}
		// Only the current track's listener sends this broadcast, so other items' downloads do not
		// disturb the player's view of the current track.
		if (priVo.equals(StaticData.priVo))
			UMessage.getInstance()
					.sendBroadcast("changeDownloadState");
	}

	private void downloadFinish() {
		Log.v("myLog", priVo.getMusicName() + " download finish");
		handler.removeMessages(0);
		priVo.setProgressBarVisible(View.VISIBLE);
		priVo.setProgress(100);
		priVo.setButtonResourceType(2);// 铃声下载完成
		UMessage.getInstance().sendBroadcast(
				"notifyData");
		// Once the download is complete, the downloaded file's URL, the track name and the type
		// are passed to MyUtil.rename.
		MyUtil.rename(priVo.getFileSeed().getURL(), priVo.getMusicName(),
				priVo.getMusicType());
	}

	private void downloading() {
		Log.v("myLog", priVo.getMusicName() + " downloading");
		priVo.setButtonResourceType(1);// 铃声加载中
		// Starts the one-second polling loop in the handler below. Every path that leaves the
		// downloading state removes message 0 to stop it.
		handler.sendEmptyMessage(0);
	}

	private void downloadError() {
		Log.v("myLog", priVo.getMusicName() + " download error");
		handler.removeMessages(0);
		priVo.setProgressBarVisible(View.INVISIBLE);
		priVo.setProgress(0);
		// Button type 0 is the state used after both an error and a stop, while 1 is used while
		// loading and 2 after completion.
		priVo.setButtonResourceType(0);
		UMessage.getInstance().sendBroadcast(
				"notifyData");
	}

	private void downloadStop() {
		Log.v("myLog", priVo.getMusicName() + " download stop");
		handler.removeMessages(0);
		priVo.setButtonResourceType(0);
		UMessage.getInstance().sendBroadcast(
				"notifyData");
	}

	/**
	 * A Handler built without a Looper argument binds to the looper of the thread that constructs
	 * this listener, so handleMessage runs on that thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				priVo.setProgressBarVisible(View.VISIBLE);
				long loadSize = priVo.getFileSeed().getLoadedSize();
				long fileSize = priVo.getFileSeed().getFileSize();
				// Multiplying before dividing keeps the precision of the long arithmetic. For
				// example, 512000 of 2048000 bytes gives 51200000 / 2048000 = 25. fileSize must be
				// nonzero here.
				int progress = (int) (100 * loadSize / fileSize);
				Log.v("myLog", "progress = " + progress);
				priVo.setProgress(progress);
				UMessage.getInstance().sendBroadcast(
						"notifyData");
				// Re-posting itself makes this a repeating one-second tick until removeMessages(0)
				// is called.
				handler.sendEmptyMessageDelayed(0, 1000);
			}
		};

	};
}
