/*
 * Keeps static references to the app's broadcast receivers and registers or unregisters them
 * against the given activities. One play receiver, shared across registrations, listens for
 * playback and download-state actions on TabHostAct. Each MusicDownloadAct registration creates a
 * new receiver for notifyData and records it in a list, so it can be unregistered later.
 * Unregistering the play receiver also empties that list.
 */
package com.talnotor.music.util;

import android.content.IntentFilter;

import com.talnotor.music.MusicDownloadAct;
import com.talnotor.music.MusicDownloadBroadcast;
import com.talnotor.music.MusicPlayBroadcast;
import com.talnotor.music.TabHostAct;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 专注广播
 */
public class MyBroadcast {
	/**
	 * Created once and reused until unregisterMusicPlayBroadcast sets it back to null.
	 */
	private static MusicPlayBroadcast mMusicPlayBroadcast = null;
	private static MusicDownloadBroadcast mMusicDownloadbroadcast = null;
	/**
	 * Every download receiver registered and not yet unregistered, across all download activities.
	 */
	private static List<MusicDownloadBroadcast> list = new ArrayList<MusicDownloadBroadcast>();

	/*
	 * 注册音乐播放广播
	 */
	public static void registerMusicPlayBroadcast(TabHostAct act) {
		if (mMusicPlayBroadcast == null) {
			mMusicPlayBroadcast = new MusicPlayBroadcast(act);
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("setMusicName");
		intentFilter.addAction("setMusicTime");
		intentFilter.addAction("playMusic");
		intentFilter.addAction("downloadMusic");
		intentFilter.addAction("stopMusic");
		intentFilter.addAction("changeDownloadState");
		intentFilter.addAction("changePlayerLlState");
		// Registers the receiver with this activity on every call, even when the receiver object
		// is reused.
		act.registerReceiver(mMusicPlayBroadcast, intentFilter);
	}

	/*
	 * 取消注册音乐播放广播
	 */
	public static void unregisterMusicPlayBroadcast(TabHostAct act) {
		act.unregisterReceiver(mMusicPlayBroadcast);
		mMusicPlayBroadcast = null;
		// Drops the download receivers from the list without calling unregisterReceiver on them.
		list.clear();
	}
	
	/*
	 * 注册音乐下载广播
	 * @param act
	 */
	public static void registerMusicDownloadBroadcast(MusicDownloadAct act) {
		// A new receiver is made on every call. This field holds only the latest one, while the
		// list keeps all of them.
		mMusicDownloadbroadcast = new MusicDownloadBroadcast(act);
		list.add(mMusicDownloadbroadcast);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("notifyData");
		act.registerReceiver(mMusicDownloadbroadcast, intentFilter);
	}

	/*
	 * 取消注册音乐下载广播
	 * @param act
	 */
	public static void unregisterMusciDownloadBroadcast(MusicDownloadAct act) {
		// Each receiver is tried against this activity; ones registered by other activities throw,
		// and that is only printed. Those unregistered leave the list.
		for (int i = list.size() - 1; i >= 0; i--) {
			try {
				act.unregisterReceiver(list.get(i));
				// Indexes go downward, so removing index i does not shift entries that are still
				// to be visited.
				list.remove(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
