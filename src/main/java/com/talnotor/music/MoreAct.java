/*
 * Builds the "more" screen from act_more and adds a blue title bar on top. The ads entry and its
 * divider are shown only when AdGlobal allows ads. The info text shows the app name and version.
 * Clicks are dispatched by view id to the ads, settings, update check, feedback and about actions.
 */
package com.talnotor.music;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnotor.music.baidustat.BaiduStatActivity;
import com.talnotor.music.task.CheckUpdateTask;
import com.app.ads.AdsAct;
import com.app.ads.config.AdGlobal;
import com.app.common.config.BaseGlobal;
import com.solrano.anwo.music.R;

/**
 * 更多界面
 */
public class MoreAct extends BaiduStatActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_more);

		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main);
		TextView title = new TextView(this);
		title.setGravity(Gravity.CENTER);
		title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		title.setBackgroundColor(Color.parseColor("#2cb7ed"));
		title.setMinHeight(60);
		title.setTextColor(Color.WHITE);
		title.setTextSize(16f);
		title.setText("更多");
		// Index 0 places the title above every child that the layout already contains.
		mainLayout.addView(title, 0);
		if (AdGlobal.isDisplay(this))
		{
			findViewById(R.id.more).setVisibility(View.VISIBLE);
			findViewById(R.id.divider).setVisibility(View.VISIBLE);
		}
		
		String versionStr = getString(R.string.app_name);
		try{
			// If the package lookup fails, the exception is ignored and only the app name is
			// shown.
			versionStr += "\n版本:" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		}catch(PackageManager.NameNotFoundException e){
		}
		TextView appNameAndVersionTv = (TextView) findViewById(R.id.text_info);
		appNameAndVersionTv.setText(versionStr);
	}

	public void onClick(View view)
	{
		// Ids not listed below fall through to default and do nothing.
		switch (view.getId())
		{
		case R.id.more:
			startActivity(new Intent(this, AdsAct.class));
			break;
		case R.id.setting:
			startActivity(new Intent(this, SettingAct.class));
			break;
		case R.id.checkupdate:
			// The check is run with this activity as both contexts and the global soft id.
			new CheckUpdateTask(this, this, BaseGlobal.getSoftId()).exe();
			break;
		case R.id.feedback:
			startActivity(new Intent(this, ProposeAct.class));
			break;
		case R.id.about:
			startActivity(new Intent(this, AboutAct.class));
			break;
		default:
			break;
		}
	}
}
