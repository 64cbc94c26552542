/*
 * Runs the download library against a local ring server under Robolectric, checking notifications,
 * saved files and the dialogs the app sees. The progress test holds background work on a paused
 * executor so it can read the notification midway; the resume test writes part of the file first;
 * the notification test follows the pending intent into the manager screen; and the update test
 * lowers the installed version code to force an offer.
 */
package com.app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.app.common.config.BasePath;
import com.app.download.bean.DownloadManager;
import com.app.download.bean.FileSeed;
import com.app.download.bean.RecodeInfo;
import com.app.download.task.CheckUpdateTask;
import com.solrano.anwo.music.R;
import com.talnotor.music.AppTest;
import com.talnotor.music.host.RingServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The download library as the app calls it: downloads with notification progress, the
 * finished-download notification and its screen, and the library's own update check.
 */
public class DownloadLibraryTest extends AppTest {
	/** A served file of 34816 bytes, saved under an apk name. */
	private static final String FILE = RingServer.FILE_HOST + "/ring/file/12.mp3";

	/**
	 * The application's notification manager, whose shadow lets the tests read posted
	 * notifications by id.
	 */
	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Inflates the notification's custom view and reads its text1 view, where the percentage is
	 * shown.
	 */
	private static String progressText(Notification notification) {
		return ((TextView) notification.contentView.apply(RuntimeEnvironment.getApplication(), null).findViewById(R.id.text1))
				.getText().toString();
	}

	@Test
	public void downloadShowsItsProgressInANotification() {
		// Background tasks queue on this executor instead of running, so the notification can be
		// checked before any bytes arrive.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		FileSeed seed = new FileSeed(FILE, "progress.apk");
		seed.setOpen(true);
		DownloadManager.getInstance().downLoad(act, seed, true);
		// The test reads the progress notification by the hash of the file name.
		int id = "progress.apk".hashCode();
		Notification shown = shadowOf(notifications()).getNotification(id);
		assertEquals("0%", progressText(shown));

		// half of the file has arrived
		seed.setFileSize(34816);
		// 17408 of 34816 bytes is half, so the text must read "50%".
		seed.setLoadedSize(17408);
		// Lets main-thread work due within 100 ms run, which must include the notification refresh
		// for the next assert to pass.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("50%", progressText(shadowOf(notifications()).getNotification(id)));

		// Runs the queued download to its end.
		background.runAll();
		waitFor(() -> seed.isState(FileSeed.DOWNLOAD_FINISH));
		// After three more seconds on the main looper the progress notification must be gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(notifications()).getNotification(id));
		// The whole served file, 34816 bytes, is on disk.
		assertEquals(34816, new File(seed.getAbsolutePath()).length());
	}

	@Test
	public void internalDownloadResumesAfterThePartAlreadySaved() throws Exception {
		// The third argument puts the file in internal storage instead of the external download
		// directory.
		FileSeed seed = new FileSeed(FILE, "resume.mp3", BasePath.getInternalPath());
		byte[] part = new byte[1000];
		for (int i = 0; i < part.length; i++) {
			// Writes the bytes the server holds at offsets 0 to 999, so a correct resume ends with
			// a file equal to the served one.
			part[i] = RingServer.fileByte("12.mp3", i);
		}
		FileOutputStream out = new FileOutputStream(seed.getAbsolutePath());
		out.write(part);
		out.close();
		// Download records go through the one shared RecodeInfo instance.
		assertSame(DownloadManager.getInstance().mRecodeInfo, RecodeInfo.getInstance());
		DownloadManager.getInstance().downLoad(act, seed, false);
		waitFor(() -> seed.isState(FileSeed.DOWNLOAD_FINISH));
		byte[] saved = Files.readAllBytes(new File(seed.getAbsolutePath()).toPath());
		// 34816 bytes and not 1000 + 34816 = 35816, so the part already saved is not stored a
		// second time.
		assertEquals(34816, saved.length);
		// Every byte must match the served file at the same offset.
		for (int i = 0; i < saved.length; i++) {
			assertEquals(RingServer.fileByte("12.mp3", i), saved[i]);
		}
	}

	@Test
	public void openingAFileNoAppShowsSaysSoInsteadOfCrashing() {
		// Makes startActivity fail when no activity matches the intent, as it would on a device.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		DownloadManager.getInstance().openFile(act, new FileSeed(FILE, "notes.txt"));
		assertEquals("无法打开此文件", toast());
	}

	@Test
	public void finishedApkNotificationOpensTheManagerScreenWhichOffersToOpenIt() {
		FileSeed seed = new FileSeed(FILE, "finished.apk");
		DownloadManager.getInstance().downLoad(act, seed, false);
		// The finished-download notification for this file is read from id 1.
		waitFor(() -> shadowOf(notifications()).getNotification(1) != null);
		Intent target = shadowOf(shadowOf(notifications()).getNotification(1).contentIntent).getSavedIntent();
		assertEquals(DownloadManagerAct.class.getName(), target.getComponent().getClassName());

		// Builds the screen with the same intent the notification would fire.
		ActivityController<DownloadManagerAct> screen = Robolectric.buildActivity(DownloadManagerAct.class, target).setup();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("下载完成", shadowOf(offer).getTitle().toString());
		assertTrue(shadowOf(offer).getMessage().toString().startsWith("finished.apk"));
		// Accepting the offer starts a view intent for the apk; idle runs the click on the main
		// thread.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", open.getType());
		assertEquals(BasePath.getDownloadPath() + "finished.apk", open.getData().getPath());
		// Takes the screen through its closing lifecycle steps.
		screen.pause().stop().destroy();
	}

	@Test
	public void libraryUpdateCheckOffersTheNewVersionOrSaysLatest() {
		new CheckUpdateTask(act, true).execute();
		// The installed version is current, so only the "latest version" toast appears.
		waitFor(() -> "己是最新版本".equals(toast()));

		// With version code 0 the server's version counts as newer.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
		new CheckUpdateTask(act, true).execute();
		// Waits for the upgrade dialog, passing over any earlier dialog that has another title.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "升级提示".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(offer).getMessage().toString().contains("修复若干问题"));
		assertNotNull(offer.getButton(DialogInterface.BUTTON_POSITIVE));
	}
}
