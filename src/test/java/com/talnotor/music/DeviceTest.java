/*
 * Exercises what happens on the device once rings are listed: playback through the main activity's
 * player bar, and downloads from list rows and from the bar. It also covers the downloading and
 * downloaded tabs (5 and 6), whose record is read back across restarts, and setting, sharing and
 * deleting a downloaded ring. Last comes the local rings tab (7), built from files written to
 * external storage. Main-looper time is advanced with idle() to drive playback and dialogs. Some
 * tests hold AsyncTask work in a PausedExecutorService, so a download can be seen or stopped
 * before it runs.
 */
package com.talnotor.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.common.config.BasePath;
import com.solrano.anwo.music.R;
import com.talnotor.music.host.RingServer;
import com.talnotor.music.music.MusicPlayer;
import com.talnotor.music.util.MyDownloadManager;
import com.talnotor.music.util.StaticData;
import com.talnotor.music.view.MyDialog;
import com.talnotor.music.vo.FileSeed;
import com.talnotor.music.vo.PhoneRingInfoVO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Preview, download, the download manager, ring setting and local rings, on the
 * device stand-ins.
 */
public class DeviceTest extends AppTest {

	/**
	 * Selects the newest tab and waits until its ring data has loaded.
	 */
	private MusicDownloadAct newest() {
		MusicDownloadAct newest = tab(0);
		waitFor(() -> newest.data != null);
		return newest;
	}

	private static View row(MusicDownloadAct list, int position) {
		// Builds a fresh row view on each call, so button backgrounds are read as they are now and
		// not from a stale view.
		return list.listView.getAdapter().getView(position, null, list.listView);
	}

	private static void idle(int seconds) {
		// Advances the main looper's clock by the given seconds and runs everything due in that
		// time; 0 runs only what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private String playerText(int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	private void press(int id) {
		act.findViewById(id).performClick();
		idle(0);
	}

	/**
	 * The play button's tag holds the player state: in these tests it is 1 while playing, 2 when
	 * paused and 0 once playback has ended.
	 */
	private int playState() {
		return (Integer) act.findViewById(R.id.playBtn).getTag();
	}

	/** Taps a row's download button and waits for the ring file to be complete. */
	private File download(MusicDownloadAct list, int position) {
		PhoneRingInfoVO vo = list.data.get(position);
		row(list, position).findViewById(R.id.downloadBtn).performClick();
		// Waits first for the seed to report finished and then for the file to appear, since the
		// two are checked separately.
		waitFor(() -> vo.getFileSeed().getState() == FileSeed.DOWNLOAD_FINISH);
		// Saved rings are named after the ring and its type, such as 笑声不断.mp3, under the download
		// directory.
		File file = new File(BasePath.DATA_EXSTORAGE_DOWN + vo.getMusicName() + "." + vo.getMusicType());
		waitFor(file::exists);
		return file;
	}

	@Test
	public void tappingARowPlaysItInThePlayerBar() {
		// With nothing selected, the play button only asks for a ring.
		act.findViewById(R.id.playBtn).performClick();
		assertEquals("请选择您要播放的铃声", toast());

		MusicDownloadAct newest = newest();
		newest.listView.performItemClick(row(newest, 1), 1, 1);
		// Ten seconds of main-looper time let the player start and run, after which the label and
		// seek bar are checked against the 30-second ring.
		idle(10);
		assertEquals("复古游戏", playerText(R.id.musicName));
		assertEquals(1, playState());
		assertTrue(MusicPlayer.getInstance().isPlaying());
		assertEquals("00:09/00:30", playerText(R.id.musicTime));
		assertEquals(32, ((SeekBar) act.findViewById(R.id.seekBar)).getProgress());

		// Each tap toggles between playing (1) and paused (2), and MusicPlayer follows.
		act.findViewById(R.id.playBtn).performClick();
		assertEquals(2, playState());
		assertFalse(MusicPlayer.getInstance().isPlaying());
		act.findViewById(R.id.playBtn).performClick();
		assertEquals(1, playState());
		assertTrue(MusicPlayer.getInstance().isPlaying());

		act.seekTo(50);
		idle(1);
		assertEquals("00:15/00:30", playerText(R.id.musicTime));
		assertEquals(52, ((SeekBar) act.findViewById(R.id.seekBar)).getProgress());

		// Previous and next move through StaticData.musicList: two steps back from row 1 reach
		// 通关音乐, and two steps forward return to row 1.
		press(R.id.preBtn);
		assertEquals("笑声不断", playerText(R.id.musicName));
		press(R.id.preBtn);
		assertEquals("通关音乐", playerText(R.id.musicName));
		press(R.id.nextBtn);
		assertEquals("笑声不断", playerText(R.id.musicName));
		press(R.id.nextBtn);
		assertEquals("复古游戏", playerText(R.id.musicName));
		List<PhoneRingInfoVO> shown = StaticData.musicList;
		// a listing with no results
		StaticData.musicList = new ArrayList<PhoneRingInfoVO>();
		// With an empty list both directions are refused with their edge toasts. The shown list is
		// put back afterwards so the player ends as before.
		press(R.id.nextBtn);
		assertEquals("当前已经是最后一首", toast());
		press(R.id.preBtn);
		assertEquals("当前已经是第一首", toast());
		StaticData.musicList = shown;

		// Idling past the 30-second length ends playback: the state is 0, the time label is hidden
		// and the seek bar is reset.
		idle(31);
		assertEquals(0, playState());
		assertEquals(View.INVISIBLE, act.findViewById(R.id.musicTime).getVisibility());
		assertEquals(0, ((SeekBar) act.findViewById(R.id.seekBar)).getProgress());
	}

	@Test
	public void downloadSavesTheRingUnderItsNameAndPlaysFromTheFile() throws Exception {
		MusicDownloadAct newest = newest();
		File file = download(newest, 0);
		assertEquals("笑声不断.mp3", file.getName());
		// 9216 bytes is 9 × 1024, the 9K size the list shows for this ring; each byte is compared
		// with what RingServer.fileByte gives for 28.mp3 at that offset.
		byte[] served = new byte[9216];
		for (int i = 0; i < served.length; i++) {
			served[i] = RingServer.fileByte("28.mp3", i);
		}
		assertArrayEquals(served, Files.readAllBytes(file.toPath()));
		PhoneRingInfoVO vo = newest.data.get(0);
		// A finished download switches the row to its set button, type 2, with progress at 100 and
		// the progress view still visible.
		assertEquals(2, vo.getButtonResourceType());
		assertEquals(100, vo.getProgress());
		View row = row(newest, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.downloadProgress).getVisibility());
		assertEquals(R.drawable.btn_set, shadowOf(row.findViewById(R.id.downloadBtn).getBackground()).getCreatedFromResId());

		// Playing a downloaded ring uses the saved file as the MediaPlayer's data source, which is
		// read from MusicPlayer's private field.
		newest.listView.performItemClick(row, 0, 0);
		idle(1);
		MediaPlayer player = ReflectionHelpers.getField(MusicPlayer.getInstance(), "mediaPlayer");
		assertEquals(DataSource.toDataSource(file.getAbsolutePath()), shadowOf(player).getDataSource());
	}

	@Test
	public void aSecondTapStopsTheDownload() {
		MusicDownloadAct newest = newest();
		// Holding AsyncTask work in a paused executor keeps the download from running, so the
		// second tap lands while the state is still DOWNLOADING.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		PhoneRingInfoVO vo = newest.data.get(2);
		row(newest, 2).findViewById(R.id.downloadBtn).performClick();
		assertEquals(FileSeed.DOWNLOADING, vo.getFileSeed().getState());
		assertEquals(R.drawable.btn_stop, shadowOf(row(newest, 2).findViewById(R.id.downloadBtn).getBackground()).getCreatedFromResId());
		row(newest, 2).findViewById(R.id.downloadBtn).performClick();
		// Running the held work after the stop leaves the state at DOWNLOAD_STOP and writes no
		// file, and the button goes back to download.
		background.runAll();
		idle(1);
		assertEquals(FileSeed.DOWNLOAD_STOP, vo.getFileSeed().getState());
		assertFalse(new File(BasePath.DATA_EXSTORAGE_DOWN + "蛙鸣.mp3").exists());
		assertEquals(R.drawable.btn_download, shadowOf(row(newest, 2).findViewById(R.id.downloadBtn).getBackground()).getCreatedFromResId());
		// the stopped download is still there to resume after the next start
		restart();
		// Tab 5 lists unfinished downloads, and the stopped ring is read back there after a fresh
		// start.
		assertEquals(Arrays.asList("蛙鸣"), names(tab(5)));
	}

	@Test
	public void playerBarDownloadsTheSelectedRing() {
		MusicDownloadAct newest = newest();
		newest.listView.performItemClick(row(newest, 3), 3, 3);
		// The player bar's download button acts on the selected row 3 and ends on its own set
		// icon, btn_set1, not the row's btn_set.
		act.findViewById(R.id.downloadBtn).performClick();
		PhoneRingInfoVO vo = newest.data.get(3);
		waitFor(() -> vo.getFileSeed().getState() == FileSeed.DOWNLOAD_FINISH);
		waitFor(() -> new File(BasePath.DATA_EXSTORAGE_DOWN + "欢快口琴.mp3").exists());
		waitFor(() -> R.drawable.btn_set1 == shadowOf(act.findViewById(R.id.downloadBtn).getBackground()).getCreatedFromResId());
	}

	private static List<String> names(MusicDownloadAct list) {
		List<String> names = new ArrayList<String>();
		for (PhoneRingInfoVO vo : list.data) {
			names.add(vo.getMusicName());
		}
		return names;
	}

	private void restart() {
		// The old activity is destroyed here, and the field is replaced so closeApp destroys the
		// new one.
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(TabHostAct.class).setup();
		act = controller.get();
	}

	@Test
	public void downloadManagerListsFollowDownloadsAndAreReadBackOnTheNextStart() {
		MusicDownloadAct newest = newest();
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		// While the work is held, the ring shows in the downloading tab and the downloaded tab is
		// empty; once the work runs, the ring moves from one tab to the other.
		row(newest, 0).findViewById(R.id.downloadBtn).performClick();
		MusicDownloadAct loading = tab(5);
		MusicDownloadAct done = tab(6);
		assertEquals(Arrays.asList("笑声不断"), names(loading));
		assertEquals(0, done.data.size());

		background.runAll();
		waitFor(() -> names(done).equals(Arrays.asList("笑声不断")));
		assertEquals(0, loading.data.size());
		File file = new File(BasePath.DATA_EXSTORAGE_DOWN + "笑声不断.mp3");
		waitFor(file::exists);

		restart();
		// The download record is kept in downloadMap.dat and read back on the next start to fill
		// the downloaded tab.
		assertTrue(new File(BasePath.DATA_EXSTORAGE_PATH + "downloadMap.dat").exists());
		assertEquals(Arrays.asList("笑声不断"), names(tab(6)));

		// Once the saved file is deleted, the ring is gone from the downloaded tab after the next
		// start.
		file.delete();
		restart();
		assertEquals(0, ((MusicDownloadAct) tab(6)).data.size());
	}

	/** Opens the ring setting of a downloaded row and chooses an entry. */
	private void chooseSetting(MusicDownloadAct list, int position, int entry) {
		// On a downloaded row the button opens the setting dialog instead of downloading, and
		// idle(0) runs what the chosen entry posts.
		row(list, position).findViewById(R.id.downloadBtn).performClick();
		ListView menu = ((MyDialog) ShadowDialog.getLatestDialog()).getListView();
		menu.performItemClick(null, entry, entry);
		idle(0);
	}

	private static String dataOf(Uri uri) {
		// Reads the file path behind a media URI from its _data column; the query must return at
		// least one row.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[] { "_data" }, null, null, null);
		c.moveToFirst();
		String data = c.getString(0);
		c.close();
		return data;
	}

	@Test
	public void downloadedRingIsSetSharedAndDeleted() {
		MusicDownloadAct newest = newest();
		File file = download(newest, 0);
		PhoneRingInfoVO vo = newest.data.get(0);
		// Entries 0 to 2 set the ring as ringtone, notification and alarm, and each points that
		// default URI at the saved file's path.
		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
		for (int i = 0; i < 3; i++) {
			chooseSetting(newest, 0, i);
			assertEquals("设置成功", toast());
			Uri uri = RingtoneManager.getActualDefaultRingtoneUri(act, types[i]);
			assertEquals(file.getAbsolutePath(), dataOf(uri));
		}

		chooseSetting(newest, 0, 3);
		// Entry 3 shares through a chooser whose wrapped intent names the ring in its text.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("“笑声不断”"));

		// Entry 4 deletes only after the confirm button: the file is removed, the manager's record
		// for the ring is cleared and the row's button returns to download.
		chooseSetting(newest, 0, 4);
		assertTrue(file.exists());
		clickButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		idle(0);
		assertFalse(file.exists());
		assertNull(MyDownloadManager.getInstance().downloadMap.get(vo.getInfoId()));
		assertEquals(R.drawable.btn_download, shadowOf(row(newest, 0).findViewById(R.id.downloadBtn).getBackground()).getCreatedFromResId());
	}

	private static File audio(File dir, String name, int size) throws Exception {
		File file = new File(dir, name);
		// Writes zeroed bytes of the given size, so the files differ only by name and length.
		Files.write(file.toPath(), new byte[size]);
		return file;
	}

	@Test
	public void localRingsAreScannedCountedSetAndPreviewed() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "Music");
		dir.mkdirs();
		File a = audio(dir, "a.mp3", 32000);
		audio(dir, "b.wav", 48000);
		// shorter than a second, and not audio: both left out
		audio(dir, "short.mp3", 800);
		audio(dir, "notes.txt", 48000);

		LocalRingAct local = tab(7);
		// The local rings screen shows a single list as the content's only child. Row 0 opens a
		// confirmation dialog, row 1 reports the count, and the rings follow from row 2.
		ListView list = (ListView) ((ViewGroup) local.findViewById(android.R.id.content)).getChildAt(0);
		list.getAdapter().getView(0, null, list).performClick();
		clickButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		idle(0);
		Uri root = Uri.fromFile(Environment.getExternalStorageDirectory());
		// After the confirmed action, no receiver stays registered for the scanner-finished
		// broadcast on the storage root.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, root)).isEmpty());
		// The count of 2 and the names a and b match the two audio files kept, and names are shown
		// without their extension.
		assertEquals("当前共有2首铃声", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
		View first = list.getAdapter().getView(2, null, list);
		assertEquals("a", text(first, R.id.musicName));
		assertEquals("mp3", text(first, R.id.musicType));
		assertEquals("b", text(list.getAdapter().getView(3, null, list), R.id.musicName));

		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
		for (int i = 0; i < 4; i++) {
			((LocalRingAct.Holder) first.getTag()).downloadBtn.performClick();
			((MyDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, i, i);
			idle(0);
			if (i < 3) {
				assertEquals(a.getAbsolutePath(), dataOf(RingtoneManager.getActualDefaultRingtoneUri(act, types[i])));
			}
		}
		Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, preview.getAction());
		assertEquals(Uri.fromFile(a), preview.getData());
		assertEquals("audio/*", preview.getType());
	}
}
