/*
 * Base screen for paged ringtone lists that turns network responses into list rows and manages
 * paging. Subclasses build listView in createView and implement loading. Each response comes back
 * through doAfterLoading, which converts it with getData, installs or refreshes the adapter cached
 * in UCache under myAdapterName, and updates the page bookkeeping. The footer is chosen by the
 * "loadingType" preference: it either loads more on a tap or when scrolled to the end, or offers
 * previous, next and jump-to-page buttons, and both kinds change pageCount and isFirstLoading
 * before calling loading.
 */
package com.talnotor.music;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talnotor.music.adapter.MyAdapter;
import com.talnotor.music.baidustat.BaiduStatActivity;
import com.talnotor.music.bll.PhoneRingDownloadBll;
import com.talnotor.music.listener.MyOnItemClickListener;
import com.talnotor.music.listener.MyOnStateChangeListener;
import com.talnotor.music.util.MyBroadcast;
import com.talnotor.music.util.MyDownloadManager;
import com.talnotor.music.util.UMessage;
import com.talnotor.music.vo.FileSeed;
import com.talnotor.music.vo.PhoneRingInfoVO;
import com.talnotor.music.vo.PhoneRingVO;
import com.app.common.utils.UCache;
import com.app.common.utils.UPreference;
import com.solrano.anwo.music.R;

import java.util.ArrayList;
import java.util.List;

public abstract class MusicDownloadAct extends BaiduStatActivity {
	public Context mContext = null;
	/**
	 * Set by subclasses after super.onCreate; RecommendMusicDownloadAct passes it to LoadingTask
	 * as the context for its dialog.
	 */
	public Context showDialogContext = null;

	/**
	 * Current rows: replaced on a first load or a page change, appended to in load-more mode;
	 * MusicManagerAct assigns it directly.
	 */
	public List<PhoneRingInfoVO> data = null;

	protected abstract void createView();

	public ListView listView = null;
	/**
	 * Zero-based index of the page being requested, so the label shows pageCount + 1; totalPage
	 * stays 0 until a response carries page info.
	 */
	public int pageCount = 0;
	public int totalPage = 0;

	/**
	 * UCache key for the adapter, so a restarted screen can reuse it; subclasses must set it
	 * before the first response arrives.
	 */
	protected String myAdapterName = null;
	protected BaseAdapter myAdapter = null;

	protected LinearLayout listFooter = null;
	protected TextView listFootTextView = null;
	protected LinearLayout listFootLoading = null;
	/**
	 * While true, the next response replaces data and builds a fresh adapter; every paging action
	 * sets it to false.
	 */
	protected boolean isFirstLoading = true;
	// 2: page navigation footer, otherwise: load more footer
	protected int loadingType = 1;

	protected TextView pageNum = null;
	protected EditText editText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// createView must run first because the footer setup and the divider calls below all use
		// listView; loadingType is read before initFooterView because it picks the footer layout.
		createView();
		loadingType = UPreference.getInt(this, "loadingType", 1);
		initFooterView();
		this.listView.setDivider(new ColorDrawable(Color.parseColor("#b3b6ba")));
		this.listView.setDividerHeight(1);
		this.listView.setFadingEdgeLength(0);
		this.listView.setCacheColorHint(Color.parseColor("#eeeeee"));
		this.listView.setVerticalFadingEdgeEnabled(false);
		this.listView.setFastScrollEnabled(true);
		MyBroadcast.registerMusicDownloadBroadcast(this);
	}

	protected abstract void loading(boolean isNeedShowWaitingDialog);

	@Override
	protected void onResume() {
		super.onResume();
		// The preference can change while this screen is hidden; if it did, the old footer is
		// removed and rebuilt for the new mode, and in page mode the label is refreshed from the
		// current pageCount.
		int number = UPreference.getInt(this, "loadingType", 1);
		if (loadingType != number) {
			if (this.listFootLoading != null)
				listFootLoading.setVisibility(View.GONE);
			listView.removeFooterView(this.listFooter);
			loadingType = number;
			initFooterView();
			if (totalPage != 0 && loadingType == 2) {
				if (pageNum != null) {
					pageNum.setText("\u7b2c" + (pageCount + 1) + "\u9875/\u5171" + totalPage
							+ "\u9875");
				}
				if (editText != null) {
					editText.setText("");
				}
			}
		}
		if (myAdapter != null)
			myAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyBroadcast.unregisterMusciDownloadBroadcast(this);
	}

	/**
	 * Key events are handed to the parent activity, so this screen must be hosted inside one.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return this.getParent().onKeyDown(keyCode, event);
	}

	public void doAfterLoading(Object[] params) {
		// params[0] must be the PhoneRingDownloadBll that holds the parsed response.
		PhoneRingDownloadBll prdb = (PhoneRingDownloadBll) params[0];
		if (isFirstLoading) {
			data = getData(prdb);
			myAdapter = new MyAdapter(this);
			listView.setAdapter(myAdapter);
			listView.setOnItemClickListener(new MyOnItemClickListener(this));
			UCache.add(myAdapterName, myAdapter);
		} else {
			// A result code of 0 is treated as "no further page": a toast is shown and, in
			// load-more mode, the footer is removed, so scrolling no longer triggers loads. Any
			// other code means rows arrived: page mode replaces data, and load-more appends them
			// and swaps the spinner back for the footer text.
			if (prdb.mResult.mResultCode != 0) {
				if (this.loadingType == 2) {
					data = getData(prdb);
				} else {
					data.addAll(getData(prdb));
					listFootTextView.setVisibility(View.VISIBLE);
					listFootLoading.setVisibility(View.GONE);
				}
			} else {
				UMessage.getInstance().showToast("\u5f53\u524d\u5df2\u7ecf\u662f\u6700\u540e\u4e00\u9875\uff01");
				if (this.loadingType != 2) {
					this.listFootTextView.setVisibility(View.GONE);
					this.listFootLoading.setVisibility(View.GONE);
					this.listView.removeFooterView(this.listFooter);
				}
			}
			// The cached adapter is preferred; if the cache no longer holds it, a new one is built
			// and cached again.
			myAdapter = (MyAdapter) UCache.get(myAdapterName);
			if (myAdapter == null) {
				myAdapter = new MyAdapter(this);
				listView.setAdapter(myAdapter);
				listView.setOnItemClickListener(new MyOnItemClickListener(this));
				UCache.add(myAdapterName, myAdapter);
			} else {
				myAdapter.notifyDataSetChanged();
			}
		}

		if (prdb.mPage != null) {
			if (totalPage == 0) {
				// Ceiling division, done only while totalPage is 0: a total of 45 with page size
				// 20 gives 2, and the remainder 5 bumps it to 3.
				totalPage = prdb.mPage.getTotal() / prdb.mPage.getPagesize();
				if (prdb.mPage.getTotal() % prdb.mPage.getPagesize() != 0) {
					totalPage++;
				}
			}
		}

		// In page mode each response refreshes the label, clears the jump field and scrolls back
		// to the first row.
		if (this.totalPage != 0
				&& this.loadingType == 2) {
			if (pageNum != null) {
				pageNum.setText("\u7b2c" + (pageCount + 1) + "\u9875/\u5171" + totalPage + "\u9875");
			}
			if (editText != null) {
				editText.setText("");
			}
			listView.setSelection(0);
		}
	}

	public void doBeforeLoading(Object[] params) {
	}

	/**
	 * Load-more action: advances pageCount, shows the spinner in place of the footer text and
	 * loads without a dialog. It does nothing in page mode, and subclasses may return null to turn
	 * it off.
	 */
	protected View.OnClickListener getFootLoadingListener() {
		return new View.OnClickListener() {
			public void onClick(View v) {
				if (loadingType != 2) {
					isFirstLoading = false;
					pageCount++;
					listFootTextView.setVisibility(View.GONE);
					listFootLoading.setVisibility(View.VISIBLE);
					loading(false);
				}
			}
		};
	}

	/**
	 * Inflates the footer for the current loadingType, wires its controls, installs the scroll
	 * listener and adds the footer to listView. Any previous footer must be removed first, as
	 * onResume does.
	 */
	protected void initFooterView() {
		final View.OnClickListener myFootLoadingListener = getFootLoadingListener();

		if (this.loadingType == 2) {
			listFooter = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.panel_foot_button, null);
			this.listFootLoading = (LinearLayout) listFooter
					.findViewById(R.id.listFootLoading);
			this.pageNum = (TextView) listFooter.findViewById(R.id.pageNum);
			this.editText = (EditText) listFooter.findViewById(R.id.editText);
			Button go = (Button) listFooter.findViewById(R.id.editBtn);
			go.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Empty input, a non-integer, or a page above totalPage or below 1 only shows
					// a toast. Input is one-based, so typing 3 sets pageCount to 2.
					String page = editText.getText().toString();
					if (page != null && page.length() != 0) {
						int t = 0;
						try {
							t = Integer.parseInt(page);
						} catch (Exception e) {
							UMessage.getInstance().showToast("\u8bf7\u6b63\u786e\u8f93\u5165\u8df3\u8f6c\u9875\u6570");
							return;
						}

						if (t > totalPage) {
							UMessage.getInstance().showToast("\u8bf7\u8f93\u5165\u5c0f\u4e8e\u603b\u9875\u6570\u7684\u6570\u503c");
						} else if (t <= 0) {
							UMessage.getInstance().showToast("\u8bf7\u8f93\u5165\u5927\u4e8e0\u7684\u9875\u6570\u503c");
						} else {
							pageCount = t - 1;
							isFirstLoading = false;
							loading(true);
						}
					} else {
						UMessage.getInstance().showToast("\u8bf7\u8f93\u5165\u8df3\u8f6c\u9875\u6570");
					}
				}
			});
			Button next = (Button) listFooter.findViewById(R.id.nextBtn);
			next.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The counter is incremented first and rolled back if it is out of range. With
					// totalPage 3 and pageCount 2 it becomes 3, fails the check and returns to 2;
					// while totalPage is still 0, every press rolls back.
					pageCount++;
					if (pageCount >= totalPage) {
						UMessage.getInstance().showToast("\u5f53\u524d\u5df2\u662f\u6700\u540e\u4e00\u9875");
						pageCount--;
					} else {
						isFirstLoading = false;
						loading(true);
					}
				}
			});
			Button pre = (Button) listFooter.findViewById(R.id.preBtn);
			pre.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same pattern as next: stepping below page 0 is undone.
					pageCount--;
					if (pageCount < 0) {
						UMessage.getInstance().showToast("\u5f53\u524d\u5df2\u662f\u7b2c\u4e00\u9875");
						pageCount++;
					} else {
						isFirstLoading = false;
						loading(true);
					}
				}
			});
		} else {
			this.listFooter = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.list_foot_button, null);
			this.listFootTextView = (TextView) listFooter
					.findViewById(R.id.listFootTextView);
			this.listFootLoading = (LinearLayout) listFooter
					.findViewById(R.id.listFootLoading);

			if (myFootLoadingListener != null) {
				this.listFootTextView.setOnClickListener(myFootLoadingListener);
			}

			this.listFootLoading.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					UMessage.getInstance().showToast("\u6b63\u5728\u52a0\u8f7d\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85..");
				}
			});
		}

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// These hold the last values from onScroll, so onScrollStateChanged can tell whether
			// the end of the list is showing.
			private int firstVisibleItem = 0;
			private int visibleItemCount = 0;
			private int totalItemCount = 0;

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				this.firstVisibleItem = firstVisibleItem;
				this.visibleItemCount = visibleItemCount;
				this.totalItemCount = totalItemCount;
			}

			public void onScrollStateChanged(AbsListView view, int scrollState) {

				if (totalItemCount == 0)
					return;

				// Reaching the last item starts a load-more, because the footer counts in
				// totalItemCount. It happens only while the footer text is visible, and the
				// listener hides that text, so scroll events during a load don't start a second
				// one.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {

					if (myFootLoadingListener != null
							&& loadingType != 2
							&& listFootTextView.getVisibility() == View.VISIBLE) {
						myFootLoadingListener.onClick(view);
					}
				}
			}
		});

		this.listView.addFooterView(listFooter);
	}

	protected void notifyData() {
		if (this.myAdapter != null)
			this.myAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds one row per response item. An item already in MyDownloadManager's downloadMap under
	 * its infoId is reused, so its download state carries over; otherwise a new row is filled from
	 * the response. In both cases the download count is refreshed and a new state listener is
	 * attached, and an empty response list gives an empty result.
	 */
	protected List<PhoneRingInfoVO> getData(PhoneRingDownloadBll prdb) {
		List<PhoneRingInfoVO> list = new ArrayList<PhoneRingInfoVO>();
		PhoneRingInfoVO priVo = null;
		PhoneRingVO prVo = null;
		List<PhoneRingVO> phoneRingVOlist = prdb.phoneRingVOlist;
		for (int i = 0; i < phoneRingVOlist.size(); i++) {
			prVo = phoneRingVOlist.get(i);
			priVo = MyDownloadManager.getInstance().downloadMap.get(prVo
					.getInfoId());
			if (priVo == null) {
				priVo = new PhoneRingInfoVO();
				priVo.setInfoId(prVo.getInfoId());
				String name = prVo.getTitle();
				priVo.setMusicName(name);
				try {
					// Sizes are truncated to whole units: 3500000 >> 20 is 3, giving 3M; 2048
					// gives 2K; 500 gives 500B. A value that doesn't parse as a number is shown as
					// received.
					long fileSize = Long.valueOf(prVo.getFileSize());
					String filesize = null;
					if (fileSize >= 1048576) {
						filesize = (fileSize >> 20) + "M";
					} else if (fileSize >= 1024) {
						filesize = (fileSize >> 10) + "K";
					} else {
						filesize = fileSize + "B";
					}
					priVo.setMusicSize("\u5927\u5c0f\uff1a" + filesize);
				} catch (Exception e) {
					priVo.setMusicSize("\u5927\u5c0f\uff1a" + prVo.getFileSize());
				}
				priVo.setMusicType(prVo.getDatName());
				priVo.setDownloadUrl(prVo.getDownUrl());
				FileSeed fileSeed = new FileSeed(prVo.getDownUrl(), name, prVo
						.getFileSize());
				priVo.setFileSeed(fileSeed);
			}
			priVo.setDownloadCount("\u4e0b\u8f7d" + prVo.getTotalDown() + "\u6b21");
			priVo.getFileSeed().setOnStateChangeListener(
					new MyOnStateChangeListener(priVo));
			list.add(priVo);
		}
		return list;
	}
}
