/*
 * Loads one page of the topic list from a fixed URL, using the activity's pageCount, and passes it
 * to TopicMusicListAct when CResult reports success. A null result shows a network-busy toast. The
 * class is marked deprecated.
 */
package com.talnotor.music.task;

import android.app.Activity;
import android.content.Context;

import com.talnotor.music.TopicMusicListAct;
import com.talnotor.music.bll.TopicListBll;
import com.talnotor.music.util.UMessage;
import com.app.common.bll.CResult;

/**
 * 列表
 *
 */
@Deprecated
public class TopicListTask extends Task {
	private TopicListBll tlBll = null;
	private String url = "http://ring.example/ring/topiclist.aspx";
	private TopicMusicListAct tmlAct = null;

	public TopicListTask(Activity act, Context showDialogContext, boolean isShowDialog) {
		super(act, showDialogContext, isShowDialog);
		// The cast throws ClassCastException unless the activity is a TopicMusicListAct.
		tmlAct = (TopicMusicListAct) act;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (tlBll == null) {
			UMessage.getInstance().showToast("网络正忙，请稍后重试");
		} else {
			// A non-success code still closes the dialog but leaves the activity untouched.
			if (CResult.isSuccess(tmlAct, tlBll.mResult)) {
				tmlAct.doAfterLoading(new Object[]{tlBll});
			}
		}
	}

	@Override
	protected String doInBackground(String... params) {
		tlBll = TopicListBll.getInstance().getInfo(tmlAct, url, tmlAct.pageCount);
		return null;
	}
}
