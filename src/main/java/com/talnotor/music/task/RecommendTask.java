/*
 * Fetches recommendation data from a fixed URL without a loading dialog and hands it to
 * TopicMusicListAct. Unlike the list tasks, it makes no CResult check: any non-null result is
 * delivered.
 */
package com.talnotor.music.task;

import android.content.Context;

import com.talnotor.music.TopicMusicListAct;
import com.talnotor.music.bll.RecommendBll;
import com.talnotor.music.util.UMessage;

/**
 * 推荐
 *
 */
public class RecommendTask extends Task {
	private String url = "http://ring.example/ring/UnitList.aspx";
	private TopicMusicListAct act = null;
	private RecommendBll reBll = null;

	public RecommendTask(TopicMusicListAct act, Context showDialogContext) {
		super(act, showDialogContext, false);
		this.act = act;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (reBll == null) {
			UMessage.getInstance().showToast("网络正忙，请稍后重试！");
		} else {
			// The whole bll object is wrapped in a one-element array, the form the activity
			// callback takes.
			act.doAfterLodingRecommend(new Object[]{reBll});
		}
	}

	@Override
	protected String doInBackground(String... params) {
		reBll = RecommendBll.getInfo(act, url);
		return null;
	}
}
