/*
 * Loads one page of the recommended list from a fixed URL, using the activity's pageCount, and
 * passes it to RecommendMusicListAct when CResult reports success. A null result shows a
 * network-busy toast. Whether the dialog shows is up to the caller.
 */
package com.talnotor.music.task;

import android.app.Activity;
import android.content.Context;

import com.talnotor.music.RecommendMusicListAct;
import com.talnotor.music.bll.RecommendListBll;
import com.talnotor.music.util.UMessage;
import com.app.common.bll.CResult;

/**
 * 推荐列表页
 *
 */
public class RecommendListTask extends Task {
	private RecommendListBll rlBll = null;
	private String url = "http://client.example/market/Ring/ringtoptype.aspx";
	private RecommendMusicListAct rmlAct = null;

	public RecommendListTask(Activity act, Context showDialogContext, boolean isShowDialog) {
		super(act, showDialogContext, isShowDialog);
		// The cast throws ClassCastException unless the activity is a RecommendMusicListAct.
		rmlAct = (RecommendMusicListAct) act;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (rlBll == null) {
			UMessage.getInstance().showToast("网络正忙，请稍后重试");
		} else {
			// When the result code is not a success, the dialog still closes but the activity
			// receives nothing.
			if (CResult.isSuccess(rmlAct, rlBll.mResult)) {
				rmlAct.doAfterLoading(new Object[]{rlBll});
			}
		}
	}

	@Override
	protected String doInBackground(String... params) {
		rlBll = RecommendListBll.getInstance().getInfo(rmlAct, url, rmlAct.pageCount);
		return null;
	}
}
