/*
 * Exercises the browsing tabs against the served ring data. It covers the newest and hottest lists
 * (tabs 0 and 1) and paging in both the load-more and the page-footer modes. It also covers the
 * recommend and category groups, which open a ring list as a child activity and return to it on
 * back, and search with hot keywords, typed queries and voice input. Loading is asynchronous, so
 * each list is waited on before its data or adapter is read. A last case points HTTP at a closed
 * proxy port to check the failure toast.
 */
package com.talnotor.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.app.ads.view.AdsBar;
import com.app.common.utils.UPreference;
import com.solrano.anwo.music.R;
import com.talnotor.music.util.MyUtil;
import com.talnotor.music.view.SearchBar;
import com.talnotor.music.vo.PhoneRingInfoVO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ring lists, their paging, recommend, category and search tabs, all served by
 * the ring market server stand-in.
 */
public class BrowseTest extends AppTest {

	/**
	 * Ring names in the order the list's data holds them, compared against the served order.
	 */
	private static List<String> names(MusicDownloadAct list) {
		List<String> names = new ArrayList<String>();
		for (PhoneRingInfoVO vo : list.data) {
			names.add(vo.getMusicName());
		}
		return names;
	}

	private static MusicDownloadAct loaded(MusicDownloadAct list) {
		// Waits for both the data and the ListView's adapter, because rows are read through the
		// adapter afterwards.
		waitFor(() -> list.data != null && list.listView.getAdapter() != null);
		return list;
	}

	private static void click(MusicDownloadAct list, int id) {
		list.listView.findViewById(id).performClick();
	}

	@Test
	public void newestAndHottestListRingsInTheirOrderUnderTheAdBar() {
		MusicDownloadAct newest = loaded(tab(0));
		assertEquals(Arrays.asList("笑声不断", "复古游戏", "蛙鸣"), names(newest).subList(0, 3));
		assertEquals(10, newest.data.size());
		// getView with no recycled view builds a fresh row, so its fields show the first ring
		// directly.
		View row = newest.listView.getAdapter().getView(0, null, newest.listView);
		assertEquals("笑声不断", text(row, R.id.musicName));
		assertEquals("mp3", text(row, R.id.musicType));
		assertEquals("大小：9K", text(row, R.id.musicSize));
		assertEquals("下载511次", text(row, R.id.downloadCount));
		LinearLayout top = (LinearLayout) newest.listView.getParent();
		// The ad bar arrives asynchronously in the first child of the list's parent, so the test
		// waits until that container holds exactly one view.
		waitFor(() -> ((LinearLayout) top.getChildAt(0)).getChildCount() == 1);
		assertTrue(((LinearLayout) top.getChildAt(0)).getChildAt(0) instanceof AdsBar);

		MusicDownloadAct hottest = loaded(tab(1));
		assertEquals(Arrays.asList("老电话铃", "公鸡打鸣", "夏日舞曲"), names(hottest).subList(0, 3));
		// Download counts must not increase down the hottest list. Starting from Long.MAX_VALUE
		// lets the first row pass, and stripping non-digits turns a value such as 511 with any
		// surrounding text into 511.
		long last = Long.MAX_VALUE;
		for (PhoneRingInfoVO vo : hottest.data) {
			long count = Long.parseLong(vo.getDownloadCount().replaceAll("\\D", ""));
			assertTrue(count <= last);
			last = count;
		}
	}

	@Test
	public void loadMoreAppendsPagesUntilTheLast() {
		MusicDownloadAct newest = loaded(tab(0));
		// Each footer click fetches the next page and appends it, giving 10 rows, then 20, then
		// 28, so the third and last page holds 8 rings.
		click(newest, R.id.listFootTextView);
		waitFor(() -> newest.data.size() == 20);
		assertEquals("公鸡打鸣", names(newest).get(10));
		click(newest, R.id.listFootTextView);
		waitFor(() -> newest.data.size() == 28);
		assertEquals("清晨鸟鸣", names(newest).get(27));
		click(newest, R.id.listFootTextView);
		// A click past the last page only shows a toast: the data stays at 28 and the footer is
		// removed.
		waitFor(() -> "当前已经是最后一页！".equals(toast()));
		assertEquals(28, newest.data.size());
		assertEquals(0, newest.listView.getFooterViewsCount());
	}

	@Test
	public void pageFooterMovesBetweenPagesAndRefusesBadPages() {
		MusicDownloadAct newest = loaded(tab(0));
		// Loading type 2 selects the paged footer, which has previous, next and jump controls.
		UPreference.putInt(RuntimeEnvironment.getApplication(), "loadingType", 2);
		// the list takes the new footer when it resumes
		tab(1);
		tab(0);
		assertEquals("第1页/共3页", text(newest.listView, R.id.pageNum));

		// In paged mode each page replaces the data, so page 2 starts with the ring that was
		// eleventh in the appended list of the load-more test.
		click(newest, R.id.nextBtn);
		waitFor(() -> "第2页/共3页".equals(text(newest.listView, R.id.pageNum)));
		assertEquals(10, newest.data.size());
		assertEquals("公鸡打鸣", names(newest).get(0));
		click(newest, R.id.preBtn);
		waitFor(() -> "第1页/共3页".equals(text(newest.listView, R.id.pageNum)));
		// Going back from page 1 is refused with a toast and loads nothing.
		click(newest, R.id.preBtn);
		assertEquals("当前已是第一页", toast());

		EditText page = newest.listView.findViewById(R.id.editText);
		page.setText("3");
		// Jumping to page 3 loads its 8 rings, which is 28 − 2 × 10.
		click(newest, R.id.editBtn);
		waitFor(() -> "第3页/共3页".equals(text(newest.listView, R.id.pageNum)));
		assertEquals(8, newest.data.size());
		click(newest, R.id.nextBtn);
		assertEquals("当前已是最后一页", toast());

		// Each pair is an input and the toast it gets: empty, a non-digit, a page past the 3 that
		// exist, and zero. None of them moves the list off page 3.
		String[][] refused = { { "", "请输入跳转页数" }, { "二", "请正确输入跳转页数" }, { "4", "请输入小于总页数的数值" },
				{ "0", "请输入大于0的页数值" } };
		for (String[] input : refused) {
			page.setText(input[0]);
			click(newest, R.id.editBtn);
			assertEquals(input[1], toast());
		}
		assertEquals("第3页/共3页", text(newest.listView, R.id.pageNum));
	}

	/** The group shows this screen again, and only it. */
	private static void assertShows(Activity group, Activity screen) {
		// The group shows a child by making that child's decor view the only child of its content
		// frame.
		ViewGroup content = group.findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
		assertEquals(screen.getWindow().getDecorView(), content.getChildAt(0));
	}

	@Test
	public void recommendTypesOpenTheirRingsAndBackReturns() {
		RecommendActivityGroup group = tab(2);
		RecommendMusicListAct types = (RecommendMusicListAct) group.getLocalActivityManager().getActivity("RecommendMusicListAct");
		ListView list = types.findViewById(R.id.recommendListView);
		// three types and the load-more footer
		waitFor(() -> list.getAdapter() != null && list.getCount() == 4);
		// Row 1 is the second type, and its icon is checked by the drawable resource it was
		// created from.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("本周热门", text(row, R.id.recommendText));
		assertEquals(R.drawable.i_2, shadowOf(((ImageView) row.findViewById(R.id.recommendImage)).getDrawable()).getCreatedFromResId());
		// The recommend list has a single page, so its footer only reports that this is the last
		// page.
		list.findViewById(R.id.listFootTextView).performClick();
		waitFor(() -> "当前已经是最后一页！".equals(toast()));

		// Opening a type starts its ring list inside the group under an id that ends in a number.
		// Back on that list is consumed and brings the type list back.
		list.performItemClick(row, 0, 0);
		MusicDownloadAct rings = loaded((MusicDownloadAct) group.getLocalActivityManager().getActivity("RecommendMusicDownloadAct1"));
		assertEquals(Arrays.asList("清晨鸟鸣", "钢琴小品", "轻快吉他", "八音盒", "钢琴闹钟", "复古游戏"), names(rings));
		assertTrue(rings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertShows(group, types);

		// another type, then the first again: after leaving and re-entering the app it still
		// shows its own rings
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		MusicDownloadAct hot = loaded((MusicDownloadAct) group.getLocalActivityManager().getActivity("RecommendMusicDownloadAct2"));
		assertEquals("下雨天", text(hot.listView.getAdapter().getView(0, null, hot.listView), R.id.musicName));
		hot.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		list.performItemClick(row, 0, 0);
		// Pausing, stopping, restarting and resuming the main activity acts as leaving the app and
		// coming back; the first type's list must still show its own first ring.
		controller.pause().stop().restart().resume();
		assertEquals("清晨鸟鸣", text(rings.listView.getAdapter().getView(0, null, rings.listView), R.id.musicName));
	}

	@Test
	public void categoryGridOpensItsRingsAndBackReturns() {
		TypeActivityGroup group = tab(3);
		TypeMusicListAct grid = (TypeMusicListAct) group.getLocalActivityManager().getActivity("TypeMusicListAct");
		// The type names come from the server, so the test waits for them before reading the grid.
		waitFor(() -> grid.typeNames != null);
		assertEquals(Arrays.asList("流行", "经典", "搞笑", "自然", "游戏"), Arrays.asList(grid.typeNames));
		TableLayout table = grid.tableLayout;
		// The fourth type name sits in the second table row's first cell, and clicking it opens
		// the list whose id ends in 4.
		LinearLayout nature = (LinearLayout) ((TableRow) table.getChildAt(1)).getChildAt(0);
		assertEquals("自然", ((TextView) nature.getChildAt(0)).getText().toString());

		nature.performClick();
		MusicDownloadAct rings = loaded((MusicDownloadAct) group.getLocalActivityManager().getActivity("TypeMusicDownloadAct4"));
		assertEquals(Arrays.asList("清晨鸟鸣", "海浪声", "下雨天", "溪水流淌", "雷雨夜", "森林清晨", "蛙鸣"), names(rings));
		assertTrue(rings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertShows(group, grid);
	}

	@Test
	public void searchOffersServerKeywordsAndListsWhatItFinds() {
		SearchActivityGroup group = tab(4);
		SearchMusicListAct hot = (SearchMusicListAct) group.getLocalActivityManager().getActivity("SearchMusicListAct");
		// Hot keywords are loaded from the server; the test waits for the first one and then
		// checks the fourth.
		waitFor(() -> "鸟鸣".equals(hot.searchKeys.getKey(0)));
		assertEquals("下雨", hot.searchKeys.getKey(3));
		// Refreshing still leaves five keyword entries on screen.
		hot.refreshSerchKeysButton.performClick();
		assertEquals(5, hot.searchKeys.getChildCount());

		// Text made only of spaces counts as empty and is refused with a toast.
		hot.searchBar.keyWord.setText("  ");
		hot.searchBar.searchBut.performClick();
		assertEquals("请先输入搜索关键字", toast());

		// Clicking a keyword copies it into the search bar and starts a search. The result
		// activity is keyed by the URL-encoded word, so the test waits on that key before going
		// back.
		TextView key = (TextView) ((ViewGroup) hot.searchKeys.getChildAt(0)).getChildAt(0);
		String word = key.getText().toString();
		key.performClick();
		assertEquals(word, hot.searchBar.keyWord.getText().toString());
		waitFor(() -> group.getLocalActivityManager().getActivity("SearchMusicDownloadAct" + MyUtil.encodeUrl(word)) != null);
		group.back();

		hot.searchBar.keyWord.setText("钢琴");
		hot.searchBar.searchBut.performClick();
		// A typed query opens its own result activity: this word matches two rings, and the header
		// reports the count.
		SearchMusicDownloadAct found = (SearchMusicDownloadAct) loaded(
				(MusicDownloadAct) group.getLocalActivityManager().getActivity("SearchMusicDownloadAct" + MyUtil.encodeUrl("钢琴")));
		assertEquals(Arrays.asList("钢琴小品", "钢琴闹钟"), names(found));
		assertEquals("搜索\"钢琴\"结果 共2首", found.searchResult.getText().toString());

		// The result screen has its own search bar, and searching from it reloads the data of this
		// same activity.
		SearchBar bar = found.findViewById(R.id.mySearchBar);
		bar.keyWord.setText("闹钟");
		bar.searchBut.performClick();
		waitFor(() -> names(found).equals(Arrays.asList("钢琴闹钟")));
		assertEquals("搜索\"闹钟\"结果 共1首", found.searchResult.getText().toString());
		// An empty query here gets a different toast from the blank query on the keyword screen.
		bar.keyWord.setText("");
		bar.searchBut.performClick();
		assertEquals("请输入搜索关键字", toast());
	}

	@Test
	public void voiceInputNeedsARecognizerAndFillsTheBarFromIt() {
		SearchActivityGroup group = tab(4);
		SearchMusicListAct hot = (SearchMusicListAct) group.getLocalActivityManager().getActivity("SearchMusicListAct");
		// While no activity resolves the speech intent, the bar's left button only shows the
		// unsupported toast.
		hot.searchBar.mButtonLeft.performClick();
		assertEquals("抱歉，您的手机不支持语音识别系统", toast());

		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "com.example.recognizer";
		recognizer.activityInfo.name = "Recognizer";
		// Registering a resolver for ACTION_RECOGNIZE_SPEECH lets the same button start that
		// intent.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
		hot.searchBar.mButtonLeft.performClick();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
		// the recognizer answers the group, which asked for it
		Intent answer = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("下雨")));
		// The result is delivered with the request code used here, and the first entry of
		// EXTRA_RESULTS becomes the bar's keyword.
		group.onActivityResult(1234, Activity.RESULT_OK, answer);
		assertEquals("下雨", hot.searchBar.keyWord.getText().toString());
	}

	@Test
	public void unreachableServerShowsTheBusyToast() {
		MusicDownloadAct newest = loaded(tab(0));
		// nothing listens on port 1
		System.setProperty("http.proxyPort", "1");
		click(newest, R.id.listFootTextView);
		// The failed load keeps the 10 rows already shown.
		waitFor(() -> "网络正忙，请稍后重试！".equals(toast()));
		assertEquals(10, newest.data.size());
	}
}
