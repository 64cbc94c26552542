/*
 * Receiver bound to one MusicDownloadAct; on the "notifyData" action it calls that screen's
 * notifyData to redraw its list, and it ignores every other action.
 */
package com.talnotor.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MusicDownloadBroadcast extends BroadcastReceiver {

	private MusicDownloadAct act = null;

	public MusicDownloadBroadcast(MusicDownloadAct act) {
		this.act = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("notifyData".equals(action)) {
			notifiData();
		}
	}

	private void notifiData() {
		act.notifyData();
	}
}
