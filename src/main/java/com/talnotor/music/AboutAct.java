/*
 * About screen: it shows the about layout with StaticData.about as its text, and its visits are
 * reported through the stats base class.
 */
package com.talnotor.music;

import android.os.Bundle;
import android.widget.TextView;

import com.talnotor.music.baidustat.BaiduStatActivity;
import com.talnotor.music.util.StaticData;
import com.solrano.anwo.music.R;

/**
 * 关于界面
 */
public class AboutAct extends BaiduStatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		((TextView) findViewById(R.id.tv)).setText(StaticData.about);
	}
}
