/*
 * Tab host for the type list: onCreate runs that list as a child activity and shows its window as
 * the first view; group holds the latest instance.
 */
package com.talnotor.music;

import android.content.Intent;
import android.os.Bundle;

/**
 * 分类界面的ActivityGroup
 */
public class TypeActivityGroup extends BaseActivityGroup {

	public static TypeActivityGroup group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		group = this;
		replaceView(getLocalActivityManager().startActivity("TypeMusicListAct",
				new Intent(this, TypeMusicListAct.class)).getDecorView());
	}
}
