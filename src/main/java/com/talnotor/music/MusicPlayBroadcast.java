/*
 * Receiver that turns player broadcasts into calls on one TabHostAct. "setMusicTime" starts a
 * handler loop that polls MusicPlayer every 500 ms, updating the time label and the seek bar while
 * playing. When playback is over, the loop stops and MusicPlayOver is called. The play and stop
 * actions cancel any pending tick first, so a new "setMusicTime" is needed to restart the display.
 */
package com.talnotor.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talnotor.music.music.MusicPlayer;
import com.talnotor.music.util.MyUtil;
import com.talnotor.music.util.StaticData;

public class MusicPlayBroadcast extends BroadcastReceiver {

	private TabHostAct act = null;
	private final int MUSIC_TIME = 0;
	
	public MusicPlayBroadcast(TabHostAct act) {
		this.act = act;
	}

	/**
	 * Each tick schedules the next one before checking for the end of playback, so the loop ends
	 * only through removeMessages.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MUSIC_TIME:
				if (MusicPlayer.getInstance().isPlaying()) {
					setMusicTime();
				}
				handler.sendEmptyMessageDelayed(MUSIC_TIME, 500);
				
				if(MusicPlayer.getInstance().isPlayOver()){
					handler.removeMessages(MUSIC_TIME);
					act.MusicPlayOver();
				}
				break;
			}
		};
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("setMusicName".equals(action)) {
			if (StaticData.priVo != null) {
				setMusicName(StaticData.priVo.getMusicName());
			}
		} else if ("setMusicTime".equals(action)) {
			handler.sendEmptyMessage(MUSIC_TIME);
		} else if ("playMusic".equals(action)) {
			playMusic();
		} else if ("stopMusic".equals(action)) {
			stopMusic();
		} else if ("downloadMusic".equals(action)) {
			downloadMusic();
		} else if ("changeDownloadState".equals(action)) {
			changeDownlaodState();
		} else if ("changePlayerLlState".equals(action)) {
			// The "params" extra must be an Object[] whose first element is a Boolean.
			Object[] objs = (Object[]) intent.getSerializableExtra("params");
			boolean state = (Boolean) objs[0];
			changePlayerLlState(state);
		}
	}

	private void setMusicName(final String name) {
		act.setMusicName(name);
	}

	private void setMusicTime() {
		int currentPosition = MusicPlayer.getInstance().getCurrentPosition();
		// Adding 1 keeps the divisor above zero before the duration is known. For example,
		// position 30000 with duration 59999 + 1 = 60000 gives progress 50.
		int duration = MusicPlayer.getInstance().getDuration() + 1;
		act.setMusicTime(MyUtil.formatTime(currentPosition) + "/" + MyUtil.formatTime(duration));
		act.setSeekBarProgress(currentPosition * 100 / duration);
	}

	private void playMusic() {
		handler.removeMessages(MUSIC_TIME);
		act.playMusic();
	}

	private void stopMusic() {
		handler.removeMessages(MUSIC_TIME);
		act.MusicPlayOver();
	}

	private void downloadMusic() {
		act.downloadMusic();
	}

	private void changeDownlaodState() {
		act.changeDownloadState();
	}

	private void changePlayerLlState(boolean state) {
		act.changePlayerLlState(state);
	}
}
