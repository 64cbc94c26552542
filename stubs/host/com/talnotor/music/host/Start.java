package com.talnotor.music.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.app.common.config.BasePath;
import com.solrano.anwo.music.R;
import com.talnotor.music.AnWoMusicDownloadAct;
import com.talnotor.music.TabHostAct;
import com.talnotor.music.vo.PhoneRingInfoVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/**
 * The start: Robolectric creates the Application, then the launcher activity TabHostAct, with the
 * stand-ins installed; prints what the screen shows, then plays and downloads the first ring.
 * Run by the README's start command.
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
		if (newest.data == null) {
			return;
		}

		// preview the first ring for five seconds, then download it
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		idle(5);
		System.out.println("player bar: " + text(act.getWindow().getDecorView(), R.id.musicName) + " "
				+ text(act.getWindow().getDecorView(), R.id.musicTime));
		final PhoneRingInfoVO ring = newest.data.get(0);
		act.findViewById(R.id.downloadBtn).performClick();
		final File file = new File(BasePath.DATA_EXSTORAGE_DOWN + ring.getMusicName() + "." + ring.getMusicType());
		Host.waitFor(file::exists);
		System.out.println("downloaded: " + file + (file.exists() ? " (" + file.length() + " bytes)" : " (missing)"));
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
