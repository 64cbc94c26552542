package com.talnotor.music.host;

import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.solrano.anwo.music.R;
import com.talnotor.music.AnWoMusicDownloadAct;
import com.talnotor.music.TabHostAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric creates the Application, then the launcher activity TabHostAct, with the
 * stand-ins installed; prints what the screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		System.out.println("ring market server stand-in on 127.0.0.1:" + Host.install().getPort());
		TabHostAct act = Robolectric.buildActivity(TabHostAct.class).setup().get();
		TabWidget tabs = act.findViewById(android.R.id.tabs);
		StringBuilder shown = new StringBuilder();
		StringBuilder hidden = new StringBuilder();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			View tab = tabs.getChildTabViewAt(i);
			String title = ((TextView) tab.findViewById(R.id.tabText)).getText().toString();
			(tab.getVisibility() == View.VISIBLE ? shown : hidden).append(' ').append(title);
		}
		System.out.println("tabs shown:" + shown);
		System.out.println("tabs hidden:" + hidden);
		View bar = act.findViewById(R.id.musicPlayerLl);
		System.out.println("player bar: " + (bar.getVisibility() == View.VISIBLE ? "shown, " : "hidden, ")
				+ ((TextView) act.findViewById(R.id.musicName)).getText());

		final AnWoMusicDownloadAct newest = (AnWoMusicDownloadAct) act.getLocalActivityManager().getActivity("最新");
		Host.waitFor(() -> newest.data != null);
		ListView list = newest.listView;
		System.out.println("最新 rows:");
		for (int i = 0; newest.data != null && i < newest.data.size(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println("  " + text(row, R.id.musicName) + " | " + text(row, R.id.musicType) + " | "
					+ text(row, R.id.musicSize) + " | " + text(row, R.id.downloadCount));
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
