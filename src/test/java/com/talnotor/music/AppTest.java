package com.talnotor.music;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrano.anwo.music.R;
import com.talnotor.music.host.Host;
import com.talnotor.music.host.RingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as a user does, TabHostAct with its stand-ins around it, and closes it after
 * each test so the next one starts afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected RingServer server;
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
		controller.pause().stop().destroy();
	}

	/** Chooses a tab and returns the activity it shows. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T tab(int index) {
		act.tabHost.setCurrentTab(index);
		Host.waitFor(() -> true);
		return (T) act.getLocalActivityManager().getActivity(act.tabHost.getCurrentTabTag());
	}

	protected static void waitFor(BooleanSupplier condition) {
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
