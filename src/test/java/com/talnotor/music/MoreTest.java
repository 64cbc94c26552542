/*
 * Exercises the screens reached from the main menu: the more screen's entries, the loading-type
 * setting, the update check against the server's version, feedback sending with its kept draft,
 * and the ad screens. installedVersion lowers the package's version code so that the server's
 * version counts as newer. Update offers are counted over every dialog shown so far in the test.
 * Screens opened from the more screen are built with started(), which asserts the class the app
 * asked for.
 */
package com.talnotor.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.ListPreference;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ads.AdsAct;
import com.app.ads.config.AdGlobal;
import com.app.common.config.BaseGlobal;
import com.app.common.config.BasePath;
import com.solrano.anwo.music.R;
import com.talnotor.music.util.StaticData;
import com.talnotor.music.view.MyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;

/**
 * More, settings, update check, feedback, about and the ad screens.
 */
public class MoreTest extends AppTest {

	private MoreAct more() {
		// Each call opens the menu, chooses the more entry and builds the resulting MoreAct, so a
		// second call gives a new screen.
		openMenu();
		chooseMenu("更多精彩");
		return started(MoreAct.class);
	}

	/** Makes the installed app older than the server's current version. */
	private static void installedVersion(int code) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = code;
	}

	/** The upgrade offers shown so far. */
	private static int upgradeOffers() {
		// Counts each MyDialog shown so far that carries the upgrade button text, so within a test
		// the number can only grow.
		int offers = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			ArrayList<View> found = new ArrayList<View>();
			dialog.getWindow().getDecorView().findViewsWithText(found, "马上升级", View.FIND_VIEWS_WITH_TEXT);
			if (dialog instanceof MyDialog && !found.isEmpty()) {
				offers++;
			}
		}
		return offers;
	}

	@Test
	public void moreShowsNameAndVersionAndOpensEachEntry() {
		MoreAct more = more();
		LinearLayout main = more.findViewById(R.id.main);
		assertEquals("更多", ((TextView) main.getChildAt(0)).getText().toString());
		// The info line puts the app name and version on two lines, and the more entry stays
		// hidden while ads are off.
		assertEquals("云雀铃声\n版本:1.0", text(more.getWindow().getDecorView(), R.id.text_info));
		assertEquals(View.GONE, more.findViewById(R.id.more).getVisibility());

		more.findViewById(R.id.setting).performClick();
		started(SettingAct.class);
		more.findViewById(R.id.feedback).performClick();
		started(ProposeAct.class);
		more.findViewById(R.id.about).performClick();
		AboutAct about = started(AboutAct.class);
		assertEquals(StaticData.about, text(about.getWindow().getDecorView(), R.id.tv));

		// With ad display on, a newly opened more screen shows the more entry and its divider, and
		// that entry opens AdsAct.
		AdGlobal.setDisplay(act, true);
		MoreAct withAds = more();
		assertEquals(View.VISIBLE, withAds.findViewById(R.id.more).getVisibility());
		assertEquals(View.VISIBLE, withAds.findViewById(R.id.divider).getVisibility());
		withAds.findViewById(R.id.more).performClick();
		started(AdsAct.class);
	}

	@Test
	public void settingTheLoadingTypeSwitchesTheListFooterOnResume() {
		MusicDownloadAct newest = tab(0);
		waitFor(() -> newest.data != null);
		// At first the single footer is the load-more one, with no page counter in it.
		assertEquals(1, newest.listView.getFooterViewsCount());
		assertTrue(newest.listView.findViewById(R.id.pageNum) == null);

		more().findViewById(R.id.setting).performClick();
		SettingAct setting = started(SettingAct.class);
		ListPreference type = (ListPreference) setting.findPreference("loading_type");
		// as the preference's dialog does when 分页浏览 is chosen
		if (type.getOnPreferenceChangeListener().onPreferenceChange(type, "2")) {
			type.setValue("2");
		}
		// Switching tabs resumes the newest list, which swaps to the paged footer: there is still
		// one footer, now showing page 1 of 3.
		tab(1);
		tab(0);
		assertEquals(1, newest.listView.getFooterViewsCount());
		assertEquals("第1页/共3页", text(newest.listView, R.id.pageNum));
	}

	@Test
	public void updateCheckSaysLatestOrOffersTheNewVersionAndInstallsIt() {
		MoreAct more = more();
		more.findViewById(R.id.checkupdate).performClick();
		// At the served version, the check only toasts and offers nothing.
		waitFor(() -> "己是最新版本".equals(toast()));
		assertEquals(0, upgradeOffers());

		installedVersion(0);
		more.findViewById(R.id.checkupdate).performClick();
		// With version 0 installed, the check offers the upgrade in a MyDialog that carries the
		// server's release notes.
		waitFor(() -> upgradeOffers() == 1);
		MyDialog offer = (MyDialog) ShadowDialog.getLatestDialog();
		assertTrue(offer.getMsgTextView().getText().toString().contains("修复若干问题"));
		clickButton(offer.getWindow().getDecorView(), "马上升级");
		// The upgrade is saved under the download path, named after the app and its version, and
		// the test waits for all 40960 bytes before checking the install intent.
		File apk = new File(BasePath.getDownloadPath() + "云雀铃声1.0.apk");
		waitFor(() -> apk.length() == 40960);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.parse("file://" + apk.getAbsolutePath()), install.getData());
		assertFalse(more.isFinishing());
	}

	@Test
	public void refusingAForcedUpdateClosesTheScreen() {
		installedVersion(0);
		MoreAct more = more();
		more.findViewById(R.id.checkupdate).performClick();
		waitFor(() -> upgradeOffers() == 1);
		// Refusing the offer finishes the more screen.
		clickButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "暂不升级");
		assertTrue(more.isFinishing());
	}

	@Test
	public void theNewestListChecksForUpdatesAfterItsFirstLoadOnly() {
		installedVersion(0);
		// The main activity is rebuilt after the version is lowered, and the controller field is
		// updated so closeApp destroys the new one.
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(TabHostAct.class).setup();
		act = controller.get();
		MusicDownloadAct newest = tab(0);
		// The newest list's first load brings one offer. Its second page and the hottest list's
		// first load bring none, so the count stays 1.
		waitFor(() -> upgradeOffers() == 1);
		newest.listView.findViewById(R.id.listFootTextView).performClick();
		waitFor(() -> newest.data.size() == 20);
		tab(1);
		waitFor(() -> ((MusicDownloadAct) act.getLocalActivityManager().getActivity("最热")).data != null);
		assertEquals(1, upgradeOffers());
	}

	@Test
	public void feedbackRefusesEmptyAndLongTextsAndSendsAValidOne() {
		more().findViewById(R.id.feedback).performClick();
		ProposeAct propose = started(ProposeAct.class);
		EditText edit = propose.findViewById(R.id.proposal_edittext);
		View send = propose.findViewById(R.id.proposal_text);
		edit.setText("");
		send.performClick();
		assertEquals("内容不能为空!", toast());
		// 101 copies of one character exceed the 100-character limit.
		edit.setText(new String(new char[101]).replace('\0', '铃'));
		send.performClick();
		assertEquals("字数必须小于100字!", toast());
		assertFalse(propose.isFinishing());

		// The accepted text contains & and must arrive unchanged as the latest feedback the server
		// recorded.
		edit.setText("希望多一些经典铃声 & 闹钟");
		send.performClick();
		// A sent proposal closes the screen with a thank-you toast.
		waitFor(propose::isFinishing);
		assertEquals("您的建议已提交，非常感觉您的支持！", toast());
		assertEquals("希望多一些经典铃声 & 闹钟", server.feedback.get(server.feedback.size() - 1));
	}

	@Test
	public void feedbackThatFailsToSendKeepsTheDraft() {
		MoreAct more = more();
		more.findViewById(R.id.feedback).performClick();
		ProposeAct propose = started(ProposeAct.class);
		// nothing listens on port 1
		System.setProperty("http.proxyPort", "1");
		((EditText) propose.findViewById(R.id.proposal_edittext)).setText("草稿");
		propose.findViewById(R.id.proposal_text).performClick();
		// A failed send also closes the screen, with a failure toast, but keeps the text so the
		// next ProposeAct opens with it.
		waitFor(propose::isFinishing);
		assertEquals("提交失败!", toast());

		more.findViewById(R.id.feedback).performClick();
		ProposeAct again = started(ProposeAct.class);
		assertEquals("草稿", ((EditText) again.findViewById(R.id.proposal_edittext)).getText().toString());
	}

	@Test
	public void anwoSeriesShowsItsTitleAndKeepsItsChannelKeyWhileOpen() {
		AdGlobal.setDisplay(act, true);
		// With ad display on, the menu offers the series entry.
		assertTrue(openMenu().contains("安窝系列"));
		chooseMenu("安窝系列");
		// The channel key is unchanged until the ad screen is built, takes another value while
		// that screen is open, and returns to 10000 once closeStarted destroys it.
		assertEquals("10000", BaseGlobal.getChannelKey());
		AnWoAdsAct ads = started(AnWoAdsAct.class);
		assertEquals("61323634", BaseGlobal.getChannelKey());
		// The mHotOrTopBar view is gone, and the centre of the title bar shows the series name.
		assertEquals(View.GONE, ReflectionHelpers.<View>getField(ads, "mHotOrTopBar").getVisibility());
		LinearLayout title = ((AdsAct.TitleBar) ReflectionHelpers.getField(ads, "mTitle")).mCenterLl;
		assertEquals("安窝系列", ((TextView) title.getChildAt(0)).getText().toString());
		closeStarted();
		assertEquals("10000", BaseGlobal.getChannelKey());
	}
}
