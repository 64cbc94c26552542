/*
 * Shows a paged list of music categories, each with a name and an icon, and opens a category's
 * download screen when a row is tapped. The first load fills the parallel lists data and dataIds
 * from a RecommendListBll, builds the adapter and caches it under StaticData.ARRAY_ADAPTER, so a
 * later onStart can reuse it without reloading. Later pages are requested through reLoading,
 * either by tapping the footer text or by scrolling to the bottom, and doAfterLoading appends them
 * to the same lists. isFirstLoading decides whether a result replaces or extends the lists.
 */
package com.talnotor.music;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talnotor.music.baidustat.BaiduStatActivity;
import com.talnotor.music.bll.RecommendListBll;
import com.talnotor.music.task.RecommendListTask;
import com.talnotor.music.util.StaticData;
import com.talnotor.music.util.UMessage;
import com.app.common.utils.UCache;
import com.app.common.utils.ViewHelper;
import com.solrano.anwo.music.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类列表
 */
public class RecommendMusicListAct extends BaiduStatActivity {

	private ListView recommendListView = null;// 推荐列表
	private LinearLayout listFooter = null;//更多加载
	private TextView listFootTextView = null;
	private LinearLayout listFootLoading = null; //更多加载布局
	private ListAdapter listAdapter = null;//Listview结合适配器
	/**
	 * Holds the latest loaded result; getData and getDataIds read its rtVoList.
	 */
	private RecommendListBll rlBll = null;

	/**
	 * data and dataIds are parallel: index i in one names the same category as index i in the
	 * other, and both the adapter and the click handler rely on this.
	 */
	private List<String> data = new ArrayList<String>(); //listview 展现数据
	private List<Integer> dataIds = new ArrayList<Integer>(); //listview 展现数据
	/**
	 * Starts true so the first result builds the adapter; reLoading sets it false so later results
	 * are appended.
	 */
	private boolean isFirstLoading = true;
	/**
	 * Incremented by reLoading before each further page request.
	 */
	public int pageCount = 0;//加载页数 开始为第0页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_list);
		
		recommendListView = (ListView) findViewById(R.id.recommendListView);
		recommendListView.setDivider(new ColorDrawable(Color.parseColor("#b3b6ba")));
		recommendListView.setDividerHeight(1);
		recommendListView.requestFocus();
		recommendListView.setFocusable(true);
		recommendListView.requestFocusFromTouch();
		recommendListView.setVerticalFadingEdgeEnabled(false);
		recommendListView.setFastScrollEnabled(true);
		recommendListView.setCacheColorHint(Color.parseColor("#eeeeee"));
		// The footer is added here, before onStart or doAfterLoading sets an adapter, because
		// older ListView versions accept footers only before setAdapter.
		initFooterView();
		
		// Drops any adapter cached by an earlier instance, so a new instance starts with a network
		// load instead of an adapter bound to another instance's lists.
		UCache.remove(StaticData.ARRAY_ADAPTER);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// A cached adapter is present only after a first load in this instance, so a restart
		// reuses it and skips the task.
		listAdapter = (ListAdapter)UCache.get(StaticData.ARRAY_ADAPTER);
		
		if (listAdapter == null) {
			// The true argument goes with the first page; reLoading passes false for later pages.
			new RecommendListTask(this, getParent(),true).addBackView(recommendListView).exe();
		} else {
			recommendListView.setAdapter(listAdapter);
		}
		// false is sent while this list is shown; a row click sends true when the download screen
		// replaces it.
		UMessage.getInstance().sendBroadcast("changePlayerLlState", new Object[] { false });

	}

	@Override
	protected void onResume() {
		// If dataIds has been lost, it is restored from the copy that onPause saved; if that is
		// also missing, the next load is treated as a first load and the cached adapter is
		// dropped.
		if(dataIds == null){
			dataIds = (List<Integer>)UCache.get("dataIds");
		}
		if(dataIds == null){
			isFirstLoading = true;
			UCache.remove(StaticData.ARRAY_ADAPTER);
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		// The old entry is removed before the current list is stored under "dataIds".
		UCache.remove("dataIds");
		UCache.add("dataIds", dataIds);
		super.onPause();
	}
	

	
	/**
	 * 取得加载数据之后处理数据
	 */
	public void doAfterLoading(Object[] objects) {
		// objects[0] must be a RecommendListBll; the cast fails otherwise.
		rlBll = (RecommendListBll) objects[0];
		if (isFirstLoading) {
			// Both lists are replaced together so their indexes stay aligned.
			data = getData();
			dataIds = getDataIds();
			listAdapter = new ListAdapter(this);
			recommendListView.setAdapter(listAdapter);

			recommendListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> adapter, View v,
								int row, long id) {
							Intent intent = new Intent(
									RecommendMusicListAct.this,
									RecommendMusicDownloadAct.class);
							intent.putExtra("typeName", data.get(row));
							intent.putExtra("typeId", dataIds.get(row).intValue());

							// The activity id includes the type id, so each category gets its own
							// id; for example typeId 7 gives "RecommendMusicDownloadAct7".
							View view = RecommendActivityGroup.group
									.getLocalActivityManager().startActivity("RecommendMusicDownloadAct"+dataIds.get(row),intent)
									.getDecorView();
							RecommendActivityGroup.group.replaceView(view);
							UMessage.getInstance().sendBroadcast("changePlayerLlState", new Object[] { true });
						}
					});
			// Cached so onStart can reattach this adapter without another load.
			UCache.add(StaticData.ARRAY_ADAPTER, listAdapter);
		} else {
			Log.v("myLog", "mResultmsg = " + rlBll.mResult.mResultmsg);
			Log.v("myLog", "mResultCode = " + rlBll.mResult.mResultCode);
			// A result code of 0 is taken as the end of the pages: the footer is removed and both
			// of its parts are hidden, so neither tapping nor scrolling can start another load.
			if (0 == rlBll.mResult.mResultCode) {
				UMessage.getInstance().showToast("当前已经是最后一页！");
				recommendListView.removeFooterView(listFooter);
				listFootTextView.setVisibility(View.GONE);
				listFootLoading.setVisibility(View.GONE);
			} else {
				// The new page is appended to the existing lists, so after notifyDataSetChanged
				// the adapter shows the old rows followed by the new ones.
				if (data != null) {
					data.addAll(getData());
				}
				if (dataIds != null) {
					dataIds.addAll(getDataIds());
				}
				// Showing the footer text again allows the next page to be loaded by a tap or by
				// scrolling.
				listFootTextView.setVisibility(View.VISIBLE);
				listFootLoading.setVisibility(View.GONE);
			}
			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 取得分类名称列表
	 * 
	 * @return
	 */
	private List<String> getData() {
		// Names are taken from rtVoList in order; getDataIds walks the same list, which keeps the
		// two lists index-aligned.
		List<String> list = new ArrayList<String>();

		for (int i = 0; i < rlBll.rtVoList.size(); i++) {
			list.add(rlBll.rtVoList.get(i).getTypeName());
		}
		return list;
	}

	private List<Integer> getDataIds() {
		List<Integer> list = new ArrayList<Integer>();

		for (int i = 0; i < rlBll.rtVoList.size(); i++) {
			list.add(rlBll.rtVoList.get(i).getTypeId());
		}
		return list;
	}

	/**
	 * 重新加载(分类列表翻页)
	 */
	private void reLoading() {
		isFirstLoading = false;
		// Hiding the text while the loading layout is shown stops the scroll listener, which
		// checks the text's visibility, from starting a second request while one is in progress.
		listFootTextView.setVisibility(View.GONE);
		listFootLoading.setVisibility(View.VISIBLE);
		pageCount++;
		new RecommendListTask(this, getParent(),false).addBackView(recommendListView).exe();
	}

	private View.OnClickListener myFootLoadingListener = new View.OnClickListener() {
		public void onClick(View v) {
			reLoading();
		}
	};

	protected void initFooterView() {
		listFooter = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.list_foot_button, null);
		recommendListView.addFooterView(listFooter);
		// The footer parts are looked up once and kept in fields, which doAfterLoading and
		// reLoading switch between visible and gone.
		listFootTextView = (TextView) findViewById(R.id.listFootTextView);
		listFootLoading = (LinearLayout) findViewById(R.id.listFootLoading);
		recommendListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int firstVisibleItem = 0;
			private int visibleItemCount = 0;
			private int totalItemCount = 0;

			// Only records the last scroll position; the decision to load is made when the scroll
			// state changes.
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				this.firstVisibleItem = firstVisibleItem;
				this.visibleItemCount = visibleItemCount;
				this.totalItemCount = totalItemCount;
			}

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Nothing is loaded while the list has no items, including before any adapter
				// exists.
				if (totalItemCount == 0) {
					return;
				}
				// The bottom is reached when the first visible index plus the visible count equals
				// the total; for example, with 10 + 8 and a total of 18, which includes the
				// footer, a load starts.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					if (listFootTextView.getVisibility() == View.VISIBLE
							&& myFootLoadingListener != null) {
						myFootLoadingListener.onClick(view);
					}
				}
			}
		});

		if (myFootLoadingListener != null) {
			listFootTextView.setOnClickListener(myFootLoadingListener);
		}
		// Taps on the loading layout only show a wait message and start no request.
		listFootLoading.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UMessage.getInstance().showToast("正在加载，请耐心等待..");
			}
		});
	}

	/* listview 用adapter */
	class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		private Context mContext = null;

		public ListAdapter(Context context) {
			mContext = context;
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// The footer is not counted here; ListView adds it after these rows.
			return data.size();
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Row views are reused: a new row is inflated and its holder stored as the tag only
			// when no recycled view is passed in.
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.recommend_list_view_item, null);

				holder.recommendImage = (ImageView) convertView.findViewById(R.id.recommendImage);
				holder.recommendText = (TextView) convertView.findViewById(R.id.recommendText);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			holder.recommendText.setText(data.get(position));
			// The icon is looked up by the name "i_" plus the type id, for example "i_5" for id 5,
			// and a result of 0 falls back to R.drawable.i_3.
			int id = ViewHelper.getResourceId(mContext, "i_"+dataIds.get(position));
			if (id == 0) id = R.drawable.i_3;
			holder.recommendImage.setImageResource(id);
				

			return convertView;
		}

		class Holder {
			public TextView recommendText = null;
			public ImageView recommendImage = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key handling is passed to the parent group.
		return getParent().onKeyDown(keyCode, event);
	}

}
