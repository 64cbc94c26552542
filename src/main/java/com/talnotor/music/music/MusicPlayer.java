/*
 * Wraps one lazily created MediaPlayer as a process-wide singleton that plays whichever track
 * StaticData.priVo currently names. play resets the player and picks a local file when that
 * track's file exists and its seed reports a finished download. Otherwise it streams from the
 * track's download URL. It then prepares asynchronously and starts playback once prepared. The
 * isPause flag lets isPlayOver tell a paused track from a finished one. destory releases the
 * player and clears both the singleton and the shared track state, so the next getInstance builds
 * a fresh player.
 */
package com.talnotor.music.music;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.talnotor.music.util.StaticData;
import com.talnotor.music.util.UMessage;
import com.talnotor.music.vo.FileSeed;
import com.app.common.config.BasePath;

import java.io.File;

public class MusicPlayer {

	private static MusicPlayer musicPlayer = null;
	private MediaPlayer mediaPlayer = null;
	private boolean isPause = false;

	private MusicPlayer() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	public static MusicPlayer getInstance() {
		if (musicPlayer == null)
			musicPlayer = new MusicPlayer();
		return musicPlayer;
	}

	public void play() throws Exception {
		if (StaticData.priVo != null) {
			// MediaPlayer accepts setDataSource only in the idle state, and reset returns it there
			// from any earlier playback.
			reset();
			final File file = new File(BasePath.DATA_EXSTORAGE_DOWN
					+ StaticData.priVo.getMusicName() + "."
					+ StaticData.priVo.getMusicType());
			// A track with no FileSeed is treated as state UNKNOW, which forces the streaming
			// branch.
			final int state = StaticData.priVo.getFileSeed() == null ? FileSeed.UNKNOW
					: StaticData.priVo.getFileSeed().getState();
			if (file.exists() && state == FileSeed.DOWNLOAD_FINISH) {
				mediaPlayer.setDataSource(file.getAbsolutePath());
			} else {
				mediaPlayer.setDataSource(StaticData.priVo.getDownloadUrl());
			}

			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					// Playback starts only after asynchronous preparation finishes. The
					// "setMusicTime" broadcast follows so that listeners read a duration that is
					// now available.
					mediaPlayer.start();
					UMessage.getInstance().sendBroadcast(
							"setMusicTime");
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Only MEDIA_ERROR_UNKNOWN produces a toast and a "stopMusic" broadcast. The
					// first toast says the phone cannot play this ringtone type, and the second
					// says online playback is unsupported and suggests trying again after the
					// download completes.
					if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
						if (file.exists()
								&& state == FileSeed.DOWNLOAD_FINISH) {
							UMessage.getInstance()
									.showToastLong("抱歉，您的手机暂不支持播放该类型铃声");
						} else {
							UMessage
									.getInstance()
									.showToastLong(
											"抱歉，您的手机暂不支持在线播放该类型铃声，请下载完成后再尝试播放");
						}
						UMessage.getInstance().sendBroadcast(
								"stopMusic");
					}
					// Returning true marks the error as handled, so MediaPlayer does not go on to
					// call an OnCompletionListener.
					return true;
				}
			});
		}
	}

	public void pause() throws Exception {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			isPause = true;
		}
	}

	public void stop() throws Exception {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		// isPause is cleared even when nothing was playing, so a stopped player reads as over in
		// isPlayOver.
		isPause = false;
	}

	public void resume() throws Exception {
		mediaPlayer.start();
		isPause = false;
	}

	public void reset() throws Exception {
		stop();
		mediaPlayer.reset();
	}

	public boolean isPlaying() {
		return mediaPlayer == null ? false : mediaPlayer.isPlaying();
	}

	/**
	 * Returns true when the player is neither playing nor paused, which covers stopped, finished
	 * and released players.
	 */
	public boolean isPlayOver() {
		boolean isOver = false;
		if (mediaPlayer == null) {
			if (!isPause) {
				isOver = true;
			}
		} else {
			if (!mediaPlayer.isPlaying() && !isPause) {
				isOver = true;
			}
		}
		return isOver;
	}

	public void seekTo(int progress) {
		// progress is a percentage of the duration in milliseconds. For example, a 200000 ms track
		// at 30 seeks to 200000 * 30 / 100 = 60000 ms.
		int currentPosition = mediaPlayer.getDuration() * progress / 100;
		mediaPlayer.seekTo(currentPosition);
	}

	public int getCurrentPosition() {
		// Returns 0 whenever the player is not actively playing, including while paused.
		return (mediaPlayer != null && mediaPlayer.isPlaying()) ? mediaPlayer
				.getCurrentPosition() : 0;
	}

	public int getDuration() {
		return (mediaPlayer != null && mediaPlayer.isPlaying()) ? mediaPlayer.getDuration() : 0;
	}

	public void destory() {
		try {
			stop();
			mediaPlayer.release();
			mediaPlayer = null;
			musicPlayer = null;
			StaticData.priVo = null;
			StaticData.musicList = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
