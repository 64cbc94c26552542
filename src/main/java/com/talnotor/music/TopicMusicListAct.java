/*
 * Shows a paged list of topic titles with a recommendation strip, and hands every key press to the
 * parent activity. The first page is requested in onStart unless an adapter is cached under
 * StaticData.ARRAY_ADAPTER. doAfterLoading builds the adapter from the TopicListBll's ztVoList,
 * keeping titles in data and unit ids in dataIds at matching positions. Later pages come from the
 * footer, either tapped or reached by scrolling, and are appended to the same lists;
 * isFirstLoading tells the two cases apart. Tapping a title opens TopicMusicDownloadAct inside
 * TopicActivityGroup and records the position so onResume can scroll back to it.
 */
package com.talnotor.music;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talnotor.music.bll.RecommendBll;
import com.talnotor.music.bll.TopicListBll;
import com.talnotor.music.task.RecommendTask;
import com.talnotor.music.task.TopicListTask;
import com.talnotor.music.util.StaticData;
import com.talnotor.music.util.UMessage;
import com.talnotor.music.view.RecommendView;
import com.app.common.utils.UCache;
import com.solrano.anwo.music.R;

import java.util.ArrayList;
import java.util.List;

// 暂废弃不用
@Deprecated 
public class TopicMusicListAct extends Activity{
	private ListView topicListView = null; // 专题列表
	private LinearLayout recommendLl = null; // 推荐
	//---------------初始化listfooter----------------//
	private LinearLayout listFooter = null;	// 列表底部按钮布局
	private TextView listFootTextView = null;
	private LinearLayout listFootLoading = null;
	//--------------------------------------------//
	private ArrayAdapter<String> arrayAdapter = null;	// 适配器
	private TopicListBll tlBll = null;
	/**
	 * The ArrayAdapter is built on this very list, so appending to it and calling
	 * notifyDataSetChanged shows new rows without creating a new adapter.
	 */
	private List<String> data = new ArrayList<String>();	// 初始化显示list数据
	/**
	 * Kept index-aligned with data: the title at position n belongs to the id at position n, and
	 * the click handler relies on that.
	 */
	private List<Integer> dataIds = new ArrayList<Integer>(); // 存放每个节目名称的id
	
	private boolean isFirstLoading = true; // 是否第一次加载
	public int pageCount = 0; // 加载的页数
	
	private int selection = 0;	// 列表选中下标索引
	private boolean selected = false; // 列表是否被选中过
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_list);
		// 初始化ListView控件
		topicListView = (ListView)findViewById(R.id.topicListView);
		topicListView.setDivider(new ColorDrawable(Color.parseColor("#b3b6ba")));
		topicListView.setDividerHeight(1);
		topicListView.requestFocus();
		topicListView.setFocusable(true);
		topicListView.requestFocusFromTouch();
		topicListView.setVerticalFadingEdgeEnabled(false);
		topicListView.setFastScrollEnabled(true);
		topicListView.setCacheColorHint(Color.parseColor("#eeeeee"));
		recommendLl = (LinearLayout)findViewById(R.id.recommendLl);
		// 初始化列表底部按钮
		initFooterView();
		// Dropping any cached adapter here means a newly created activity fetches the first page
		// in onStart instead of reusing a list from an earlier instance.
		UCache.remove(StaticData.ARRAY_ADAPTER);
	}
	
	@Override
	protected void onStart() {
		Log.v("myLog", "onStart");
		super.onStart();
		// A cached adapter lets a restart of this instance skip the request and reuse the rows
		// already loaded.
		arrayAdapter = (ArrayAdapter<String>)UCache.get(StaticData.ARRAY_ADAPTER);
		if(arrayAdapter==null){
			new TopicListTask(this, getParent(), true).addBackView(topicListView).exe();
		}else{
			topicListView.setAdapter(arrayAdapter);
		}
		new RecommendTask(this, getParent()).exe();
		// 播放器置底
		UMessage.getInstance().sendBroadcast("changePlayerLlState", new Object[]{false});
	}
	
	@Override
	protected void onResume() {
		Log.v("myLog", "onResume");
		// dataIds is created with the field, so the copy saved in onPause is read back only if the
		// field has become null.
		if(dataIds==null) dataIds = (List<Integer>)UCache.get("dataIds");
		if(dataIds==null){
			isFirstLoading = true;
			UCache.remove(StaticData.ARRAY_ADAPTER);
		}
		if(selected){
			topicListView.setSelection(selection);
			selected = false;
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.v("myLog", "onPause");
		UCache.remove("dataIds");
		UCache.add("dataIds", dataIds);
		super.onPause();
	}

	/**
	 * Expects a TopicListBll at objArr[0]. On the first load it builds the adapter and the click
	 * handler. On later loads a result code of 0 marks the last page and removes the footer; any
	 * other code appends the page and shows the footer text again, which also re-arms the scroll
	 * trigger.
	 */
	public void doAfterLoading(Object[] objArr){
		tlBll = (TopicListBll)objArr[0];
		if(isFirstLoading){
			data = getData();
			dataIds = getDataIds();
			//初始化适配器
			arrayAdapter = new ArrayAdapter<String>(this, R.layout.topic_list_view_item, R.id.topicText, data);
			topicListView.setAdapter(arrayAdapter);
			topicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
					selection = position;
					selected = true;
					Intent intent = new Intent(TopicMusicListAct.this, TopicMusicDownloadAct.class);
					intent.putExtra("topic", data.get(position));
					// Example: tapping row 3 passes data.get(3) as the topic and dataIds.get(3) as
					// unitId, and starts the child under "TopicMusicDownloadAct" plus that id, so
					// different ids get different keys in the group.
					intent.putExtra("unitId", dataIds.get(position).intValue());
					final View v1=TopicActivityGroup.group.getLocalActivityManager().startActivity(
							"TopicMusicDownloadAct"+dataIds.get(position), intent).getDecorView();
					TopicActivityGroup.group.replaceView(v1);
					// 修改播放器位置
					UMessage.getInstance().sendBroadcast("changePlayerLlState", new Object[]{true});
				}
			});
			UCache.add(StaticData.ARRAY_ADAPTER, arrayAdapter);
		}else{
			Log.v("myLog", "mResultmsg = "+tlBll.mResult.mResultmsg);
			Log.v("myLog", "mResultCode = "+tlBll.mResult.mResultCode);
			if(tlBll.mResult.mResultCode==0){
				UMessage.getInstance().showToast("当前已经是最后一页！");
				topicListView.removeFooterView(listFooter);
				listFootTextView.setVisibility(View.GONE);
				listFootLoading.setVisibility(View.GONE);
			}else{
				if(data!=null) data.addAll(getData());
				if(dataIds!=null) dataIds.addAll(getDataIds());
				listFootTextView.setVisibility(View.VISIBLE);
				listFootLoading.setVisibility(View.GONE);
			}
			arrayAdapter.notifyDataSetChanged();
		}
 	}

	/**
	 * Fills the recommendation area only when at least two items came back; with fewer or none,
	 * whatever was shown before stays.
	 */
	public void doAfterLodingRecommend(Object[] objArr) {
		RecommendBll reBll = (RecommendBll)objArr[0];
		if(reBll!=null){
			if(reBll.recommendVOList!=null&&reBll.recommendVOList.size()>=2){
				recommendLl.removeAllViews();
				recommendLl.addView(new RecommendView(this).setRecommendVoList(reBll.recommendVOList));
			}
		}
	}

	private List<String> getData() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < tlBll.ztVoList.size(); i++) {
			list.add(tlBll.ztVoList.get(i).getTitle());
		}
		return list;
	}
	
	private List<Integer> getDataIds(){
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < tlBll.ztVoList.size(); i++) {
			list.add(tlBll.ztVoList.get(i).getUnitId());
		}
		return list;
	}
	
	// 重新加载
	private void reLoading(){
		isFirstLoading = false;
		listFootTextView.setVisibility(View.GONE);
		listFootLoading.setVisibility(View.VISIBLE);
		pageCount++;
		new TopicListTask(this, getParent(), false).addBackView(topicListView).exe();
	}
	
	// listFooter单击事件处理
	private View.OnClickListener myFootLoadingListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			reLoading();
		}
	};
	
	// 初始化列表底部按钮
	private void initFooterView(){
		listFooter = (LinearLayout)(LayoutInflater.from(this)).inflate(R.layout.list_foot_button, null);
		topicListView.addFooterView(listFooter);
		listFootTextView = (TextView)findViewById(R.id.listFootTextView);
		listFootLoading = (LinearLayout)findViewById(R.id.listFootLoading);
		// 滚动至底部时加载下一页
		topicListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int firstVisibleItem = 0;
			private int visibleItemCount = 0;
			private int totalItemCount = 0;
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				this.firstVisibleItem = firstVisibleItem;
				this.visibleItemCount = visibleItemCount;
				this.totalItemCount = totalItemCount;
			}
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(this.totalItemCount==0){
				}else{
					// Fires when the last row, counting the footer, is on screen: first 7, visible
					// 5 and total 12 give 7+5=12, which loads the next page.
					if((this.firstVisibleItem + this.visibleItemCount==this.totalItemCount)
							&& listFootTextView.getVisibility()==View.VISIBLE){
						if(myFootLoadingListener!=null) myFootLoadingListener.onClick(view);
					}
				}
			}
		});
		if(myFootLoadingListener!=null) listFootTextView.setOnClickListener(myFootLoadingListener);
		listFootLoading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UMessage.getInstance().showToast("正在加载，请耐心等待..");
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, back included, goes to the parent activity and its answer is returned, so
		// this screen handles no keys itself.
		return getParent().onKeyDown(keyCode, event);
	}
	
}
