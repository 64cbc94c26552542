/*
 * Base class for the app's Robolectric tests: before each test it calls Host.install(), keeps the
 * returned RingServer, and builds a fresh TabHostAct through its full setup. Helpers drive the UI
 * as a user would, by choosing tabs, opening the key-driven menu and clicking buttons by their
 * text. started() builds whatever activity the app last asked for and records its controller.
 * Teardown destroys those recorded screens first, then the main activity.
 */
package com.talnotor.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solrano.anwo.music.R;
import com.talnotor.music.host.Host;
import com.talnotor.music.host.RingServer;
import com.talnotor.music.view.MyMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as a user does, TabHostAct with its stand-ins around it, and closes it after
 * each test so the next one starts afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Returned by Host.install(); subclasses read what it recorded, such as the feedback texts.
	 */
	protected RingServer server;
	/**
	 * Tests that rebuild the main activity must store the new controller here, because closeApp
	 * destroys whatever this field holds.
	 */
	protected ActivityController<TabHostAct> controller;
	protected TabHostAct act;

	@Before
	public void startApp() throws Exception {
		server = Host.install();
		controller = Robolectric.buildActivity(TabHostAct.class).setup();
		act = controller.get();
	}

	@After
	public void closeApp() {
		closeStarted();
		controller.pause().stop().destroy();
	}

	/** Closes the screens started by {@link #started}. */
	protected void closeStarted() {
		for (ActivityController<?> screen : screens) {
			screen.pause().stop().destroy();
		}
		screens.clear();
	}

	private List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	/** Starts the screen that the app asked for last, as the system would, and returns it. */
	protected <T extends Activity> T started(Class<T> type) {
		// Takes the most recent start request the app made, so the test must have triggered one
		// since the last read.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The screen is built from the app's own intent, so the extras the app put in it reach the
		// new activity.
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		screens.add(screen);
		return screen.get();
	}

	/** Chooses a tab and returns the activity it shows. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T tab(int index) {
		act.tabHost.setCurrentTab(index);
		// The condition holds at once, so the result is ignored; the call runs only for the work
		// Host.waitFor does before it returns, ahead of looking up the current tab's activity.
		Host.waitFor(() -> true);
		return (T) act.getLocalActivityManager().getActivity(act.tabHost.getCurrentTabTag());
	}

	protected List<String> openMenu() {
		// The key press must be handled and must leave the private menu showing; the entry labels
		// are then returned.
		assertTrue(act.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		MyMenu menu = ReflectionHelpers.getField(act, "myMenu");
		assertTrue(menu.isShowing());
		return names((ViewGroup) menu.getContentView());
	}

	protected void chooseMenu(String name) {
		MyMenu menu = ReflectionHelpers.getField(act, "myMenu");
		ViewGroup row = (ViewGroup) menu.getContentView();
		// The name must be one of the entries, because an unknown name gives index -1 and no child
		// to click.
		row.getChildAt(names(row).indexOf(name)).performClick();
		// the menu can be opened again once its one-second block has passed
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static List<String> names(ViewGroup row) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < row.getChildCount(); i++) {
			ViewGroup entry = (ViewGroup) row.getChildAt(i);
			// Each entry is a group whose last child is its label.
			names.add(((TextView) entry.getChildAt(entry.getChildCount() - 1)).getText().toString());
		}
		return names;
	}

	protected static void waitFor(BooleanSupplier condition) {
		// Fails the test with a timeout message when Host.waitFor returns false.
		assertTrue("timed out", Host.waitFor(condition));
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Clicks the button whose text is exactly the given one. */
	protected static void clickButton(View root, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText also matches partial, case-insensitive text, so the loop clicks only
		// the first Button whose text equals the given one exactly.
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
				view.performClick();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	protected String tabTitle(int index) {
		return text(act.tabHost.getTabWidget().getChildTabViewAt(index), R.id.tabText);
	}
}
