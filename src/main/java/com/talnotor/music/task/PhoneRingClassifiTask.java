/*
 * Loads the ring-tone category list from a fixed URL in the background, with the loading dialog
 * always shown. On the main thread it splits the list into parallel name and id arrays, gives both
 * to TypeMusicListAct and asks the activity to build its view. A null result shows a network-busy
 * toast instead.
 */
package com.talnotor.music.task;

import android.content.Context;

import com.talnotor.music.TypeMusicListAct;
import com.talnotor.music.bll.PhoneRingClassifiBll;
import com.talnotor.music.util.UMessage;

/**
 * 分类
 *
 */
public class PhoneRingClassifiTask extends Task {
	private String url = "http://client.example/market/Ring/class.aspx";
	private PhoneRingClassifiBll pcBll = null;
	private TypeMusicListAct tmlAct = null;
	private int[] typeIds = null;

	public PhoneRingClassifiTask(TypeMusicListAct act, Context showDialogContext) {
		super(act, showDialogContext, true);
		tmlAct = act;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (pcBll == null) {
			UMessage.getInstance().showToast("网络正忙，请稍后重试！");
		} else {
			// getData fills the typeIds field as a side effect, so it must run before typeIds is
			// copied on the next line.
			tmlAct.typeNames = getData();
			tmlAct.typeIds = typeIds;
			tmlAct.initView();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		pcBll = PhoneRingClassifiBll.getInfo(mAct, url);
		return null;
	}

	/**
	 * Builds names and ids with the same index. For example, list entries (Pop, 3) and (Rock, 7)
	 * give names [Pop, Rock] and ids [3, 7].
	 */
	private String[] getData() {
		String[] typeNames = new String[pcBll.phoneRingClassifiList.size()];
		typeIds = new int[pcBll.phoneRingClassifiList.size()];
		for (int i = 0; i < pcBll.phoneRingClassifiList.size(); i++) {
			typeNames[i] = pcBll.phoneRingClassifiList.get(i).getTypeName();
			typeIds[i] = pcBll.phoneRingClassifiList.get(i).getTypeId();
		}
		return typeNames;
	}
}
