/*
 * Drives the main tab screen `act` through its start, the options menu, download-manager mode and
 * the back key. Each test checks which tab buttons show, which tab is current, the back button,
 * and whether the activity is finishing. The two private checks share one layout rule: the eight
 * tabs split into five browsing tabs (indices 0 to 4) and three download tabs (5 to 7), and
 * exactly one group is visible at a time.
 */
package com.talnotor.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.solrano.anwo.music.R;
import com.talnotor.music.view.MyMenu;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * The start, and the menu, download-manager mode and exit.
 */
public class TabHostActTest extends AppTest {
	/**
	 * Expected simple class name of the activity behind each of the eight tabs, in tab order; tabs
	 * 0 and 1 share one screen class, as do tabs 5 and 6.
	 */
	private static final String[] SCREENS = { "AnWoMusicDownloadAct", "AnWoMusicDownloadAct", "RecommendActivityGroup",
			"TypeActivityGroup", "SearchActivityGroup", "MusicManagerAct", "MusicManagerAct", "LocalRingAct" };

	@Test
	public void startShowsBrowsingTabsAndPlayerBarAndEachTabStartsItsScreen() {
		for (int i = 0; i < 8; i++) {
			assertEquals(new String[] { "最新", "最热", "推荐", "分类", "搜索", "正在下载", "已经下载", "本地铃声" }[i], tabTitle(i));
			// At start only the five browsing tabs show; the download tabs stay GONE until the
			// menu switches modes.
			assertEquals(i < 5 ? View.VISIBLE : View.GONE, act.tabHost.getTabWidget().getChildTabViewAt(i).getVisibility());
		}
		assertEquals(View.VISIBLE, act.findViewById(R.id.musicPlayerLl).getVisibility());
		for (int i = 0; i < 8; i++) {
			assertEquals(SCREENS[i], tab(i).getClass().getSimpleName());
		}
	}

	/**
	 * Browsing mode: browsing tabs visible, download tabs and the tabBack button hidden, and
	 * `current` still selected.
	 */
	private void assertBrowsing(int current) {
		for (int i = 0; i < 8; i++) {
			assertEquals(i < 5 ? View.VISIBLE : View.GONE, act.tabHost.getTabWidget().getChildTabViewAt(i).getVisibility());
		}
		assertEquals(current, act.tabHost.getCurrentTab());
		assertEquals(View.GONE, act.findViewById(R.id.tabBack).getVisibility());
	}

	/**
	 * Download-manager mode always lands on tab 5, the first download tab, with tabBack shown.
	 */
	private void assertDownloadManager() {
		for (int i = 0; i < 8; i++) {
			assertEquals(i < 5 ? View.GONE : View.VISIBLE, act.tabHost.getTabWidget().getChildTabViewAt(i).getVisibility());
		}
		assertEquals(5, act.tabHost.getCurrentTab());
		assertEquals(View.VISIBLE, act.findViewById(R.id.tabBack).getVisibility());
	}

	@Test
	public void menuSwitchesToDownloadManagerAndBackReturnsToTheTabLeft() {
		// A browsing tab other than 0 is picked first, so the check after back proves the earlier
		// tab is restored rather than a default.
		tab(1);
		assertEquals(Arrays.asList("下载管理", "更多精彩", "退出软件"), openMenu());
		chooseMenu("下载管理");
		assertDownloadManager();
		act.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// myMenu is private, so its state is read by reflection.
		assertFalse("no menu in download-manager mode", ((MyMenu) ReflectionHelpers.getField(act, "myMenu")).isShowing());
		// Back returns true here: in this mode it is consumed to leave download-manager mode and
		// does not count toward exiting.
		assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertBrowsing(1);
		assertFalse(act.isFinishing());

		tab(3);
		openMenu();
		chooseMenu("下载管理");
		assertDownloadManager();
		// The on-screen tabBack button has the same effect as the back key, tried from tab 3.
		act.findViewById(R.id.tabBack).performClick();
		assertBrowsing(3);
	}

	@Test
	public void menuMoreOpensMoreAct() {
		openMenu();
		chooseMenu("更多精彩");
		started(MoreAct.class);
	}

	@Test
	public void menuExitAsksThenFinishes() {
		openMenu();
		chooseMenu("退出软件");
		// Choosing exit only opens a confirmation dialog; the activity finishes once its confirm
		// button is clicked.
		assertFalse(act.isFinishing());
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		clickButton(dialog, "确定");
		assertTrue(act.isFinishing());
	}


	@Test
	public void backTwiceWithinThreeSecondsExits() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press is consumed, only shows the warning toast and keeps the activity
		// open.
		assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出", toast());
		assertFalse(act.isFinishing());
		act.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(act.isFinishing());
	}

	@Test
	public void backAgainAfterThreeSecondsOnlyWarnsAgain() throws Exception {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		act.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// Backdating mLastTime by 3001 ms puts the last press just past the three-second window.
		// The next press then only warns again and restarts the window, so the third press is the
		// one that exits.
		ReflectionHelpers.setField(act, "mLastTime", System.currentTimeMillis() - 3001);
		act.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(act.isFinishing());
		act.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(act.isFinishing());
	}
}
