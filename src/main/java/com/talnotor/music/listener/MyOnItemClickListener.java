/*
 * Handles a tap on a list row by making the tapped item the current track in shared static state,
 * then broadcasting messages that refresh the shown track name and start playback.
 */
package com.talnotor.music.listener;

import android.view.View;
import android.widget.AdapterView;

import com.talnotor.music.MusicDownloadAct;
import com.talnotor.music.util.StaticData;
import com.talnotor.music.util.UMessage;

public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

	private MusicDownloadAct act = null;

	public MyOnItemClickListener(MusicDownloadAct act) {
		this.act = act;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Any exception, such as a position outside act.data, is printed and the tap is otherwise
		// ignored.
		try {
			StaticData.priVo = act.data.get(position);
			StaticData.musicList = act.data;

			UMessage.getInstance().sendBroadcast("setMusicName");
			UMessage.getInstance().sendBroadcast("playMusic");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
