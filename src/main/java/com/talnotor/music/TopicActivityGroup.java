/*
 * Tab host for the topic list: onCreate runs that list as a child activity and shows its window as
 * the first view; group holds the latest instance.
 */
package com.talnotor.music;

import android.content.Intent;
import android.os.Bundle;

/**
 * 专题界面的ActivityGroup
 */
public class TopicActivityGroup extends BaseActivityGroup {

	public static TopicActivityGroup group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		group = this;
		replaceView(getLocalActivityManager().startActivity("TopicMusicListAct",
				new Intent(this, TopicMusicListAct.class)).getDecorView());
	}
}
