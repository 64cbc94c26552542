/*
 * Loads hot search keywords from a fixed URL with the loading dialog shown and passes them to
 * SearchMusicListAct as a string array. A null result shows a network-busy toast.
 */
package com.talnotor.music.task;

import android.app.Activity;
import android.content.Context;

import com.talnotor.music.SearchMusicListAct;
import com.talnotor.music.bll.SearchKeyBll;
import com.talnotor.music.util.UMessage;

/**
 * 搜索热词
 *
 */
public class SearchKeyTask extends Task {
	private String url = "http://ring.example/ring/keyword.aspx";
	private SearchMusicListAct sml = null;
	private SearchKeyBll skBll = null;

	public SearchKeyTask(Activity act, Context context) {
		super(act, context, true);
		// The cast throws ClassCastException unless the activity is a SearchMusicListAct.
		sml = (SearchMusicListAct) act;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (skBll == null) {
			UMessage.getInstance().showToast("网络正忙，请稍后重试！");
		} else {
			// Delivers the keywords without any CResult check on the result code.
			sml.doAfterLoading(getData());
		}
	}

	@Override
	protected String doInBackground(String... params) {
		skBll = SearchKeyBll.getInfo(mAct, url);
		return null;
	}

	/**
	 * Copies the keywords in list order, so an empty list gives an empty array rather than null.
	 */
	private String[] getData() {
		String[] searchKeys = new String[skBll.searchKeyVOList.size()];
		for (int i = 0; i < skBll.searchKeyVOList.size(); i++) {
			searchKeys[i] = skBll.searchKeyVOList.get(i).getKeyword();
		}
		return searchKeys;
	}
}
