/*
 * Tab host for the recommend list: onCreate runs that list as a child activity and shows its
 * window as the first view; group holds the latest instance.
 */
package com.talnotor.music;

import android.content.Intent;
import android.os.Bundle;

/**
 * 推荐界面的ActivityGroup
 */
public class RecommendActivityGroup extends BaseActivityGroup {

	public static RecommendActivityGroup group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		group = this;
		replaceView(getLocalActivityManager().startActivity("RecommendMusicListAct",
				new Intent(this, RecommendMusicListAct.class)).getDecorView());
	}
}
