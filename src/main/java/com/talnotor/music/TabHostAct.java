/*
 * Hosts eight tabs in an ActivityGroup-backed TabHost, with a shared player bar below them that
 * plays, pauses, seeks, steps through and downloads the track held in StaticData.priVo. Tabs 0–4
 * form the normal view. Tabs 5–7 stay hidden until the menu's download-manager entry swaps the two
 * sets; the back key or tabBack swaps them again and returns to currentId. Player-bar visibility
 * is remembered for tabs 2–4 and reapplied on each tab change, and the play button keeps its state
 * in its tag. The screen size is written to StaticData once, a second after creation.
 */
package com.talnotor.music;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.talnotor.music.music.MusicPlayer;
import com.talnotor.music.util.MusicSetting;
import com.talnotor.music.util.MyBroadcast;
import com.talnotor.music.util.MyDownloadManager;
import com.talnotor.music.util.StaticData;
import com.talnotor.music.util.UMessage;
import com.talnotor.music.view.MyDialog;
import com.talnotor.music.view.MyMenu;
import com.talnotor.music.view.MySeekBar;
import com.talnotor.music.vo.FileSeed;
import com.app.ads.config.AdGlobal;
import com.solrano.anwo.music.R;

public class TabHostAct extends ActivityGroup {
	protected TabHost tabHost = null;
	private LinearLayout musicPlayerLl = null; //播放条
	
	/**
	 * The titles double as tab ids, so onTabChanged matches on them and the index order must match
	 * the switch in createTabView and the 0–4 / 5–7 ranges used for hiding tabs.
	 */
	private String[] tabTitles = { "最新", "最热", "推荐", "分类", "搜索", "正在下载", "已经下载", "本地铃声"};
	/**
	 * True while the download-manager tabs 5–7 are shown; the back key and tabBack check it to
	 * restore the normal tabs.
	 */
	private boolean isDM = false;
	/**
	 * Tab that was open before download management was entered, restored on leaving it.
	 */
	private int currentId = 0;
	private TextView musicName = null;
	private TextView musicTime = null;
	private Button playBtn = null;
	private Button downloadBtn = null;
	private Button nextBtn = null;
	private Button preBtn = null;
	private Button tabBack = null;
	private MySeekBar seekBar = null;
	/**
	 * Values stored in playBtn's tag; the click listener switches on them to decide whether to
	 * play, pause or resume.
	 */
	private final int MUSIC_STOP = 0;
	private final int MUSIC_PLAY = 1;
	private final int MUSIC_PAUSE = 2;
	
	/**
	 * 记录当前activity的状态
	 * **/
	private boolean recommendPLVisible = false;
	/**
	 * Like recommendPLVisible, these flags are written only by changePlayerLlState and are read
	 * back when their tab is selected again.
	 */
	private boolean typePLVisible = false;
	private boolean searchPLVisible = false;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);

		musicPlayerLl = (LinearLayout)findViewById(R.id.musicPlayerLl);
		
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this.getLocalActivityManager());
		// Tabs 2–4 reapply their stored bar flag, the local ring tab always hides the bar, and
		// every other tab shows it.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				Log.v("myLog", tabId);
				if(tabTitles[2].equals(tabId)) {
					changePlayerLlState(recommendPLVisible);
				} else if(tabTitles[3].equals(tabId)) {
					changePlayerLlState(typePLVisible);
				} else if(tabTitles[4].equals(tabId)) {
					changePlayerLlState(searchPLVisible);
				} else if("本地铃声".equals(tabId))
				{
					changePlayerLlState(false);
				} else {
					changePlayerLlState(true);
				}
				
				// 第六个和第七个tab,通知刷新数据
				if ("正在下载".equals(tabId) || "已经下载".equals(tabId)) {
					UMessage.getInstance().sendBroadcast("notifyData");
				}
			}
		});
		
		createTabView();
		
		musicName = (TextView)findViewById(R.id.musicName);
		musicTime = (TextView)findViewById(R.id.musicTime);
		playBtn = (Button)findViewById(R.id.playBtn);
		downloadBtn = (Button)findViewById(R.id.downloadBtn);
		nextBtn = (Button)findViewById(R.id.nextBtn);
		preBtn = (Button)findViewById(R.id.preBtn);

		// Starting in MUSIC_STOP makes the first click call playMusic rather than pause or resume.
		playBtn.setTag(MUSIC_STOP);
		playBtn.setOnClickListener(playOnClickListener);
		
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playNextMusic();
			}
		});
	
		preBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playPreMusic();
			}
		});
		
		downloadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadMusic();
			}
		});
		
		seekBar = (MySeekBar)findViewById(R.id.seekBar);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seek) {
				// Seeks only when the finger is lifted, so dragging does not issue a seek for
				// every progress change.
				seekTo(seek.getProgress());
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seek) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
			}
		});
		
		tabBack = (Button) findViewById(R.id.tabBack);
		tabBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isDM) { // 返回
					isDM = false;
					
					// Same swap as the back-key branch of onKeyDown: tabs 0–4 shown again, 5–7
					// hidden.
					for (int i = 0; i < 5; i++) {
						tabHost.getTabWidget().getChildAt(i).setVisibility(View.VISIBLE);
					}

					for (int i = 5; i < 8; i++) {
						tabHost.getTabWidget().getChildAt(i).setVisibility(View.GONE);
					}
					
					tabHost.setCurrentTab(currentId);
				}
				
				// Runs even when isDM is already false, so the button is always hidden after a
				// click.
				tabBack.setVisibility(View.GONE);
			}
					
		});
		
		MyBroadcast.registerMusicPlayBroadcast(this);
		
		// Delayed so the window has been laid out when the handler reads its visible display
		// frame.
		handler.sendEmptyMessageDelayed(0, 1000);
	}
	
	/**
	 * Handles any message the same way and ignores msg.what. Height is the visible frame minus
	 * 40dp; at density 1.5, 40dp is 60px, so an 800px frame gives 740.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			StaticData.width = dm.widthPixels;
			Rect rect  = new  Rect();  
		     getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		     StaticData.height = rect.height() - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, dm);
		     
		     Log.v("myLog", "width = " + StaticData.width + ", height = " + StaticData.height);
		}
	};
	
	protected void onResume() {
		super.onResume();
	}
	
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Player teardown and download saving run before super.onDestroy; the broadcast is
	 * unregistered only afterwards.
	 */
	protected void onDestroy() {
		MusicPlayer.getInstance().destory();
		MyDownloadManager.getInstance().saveToFile();
		super.onDestroy();
		
		MyBroadcast.unregisterMusicPlayBroadcast(this);
	}
	
	/**
	 * Each tab's id and label is its title. The indicators for tabs 5–7 start out GONE so that
	 * only the first five show at launch.
	 */
	protected void createTabView() {
		for(int i = 0; i < tabTitles.length; i ++) {
			View tabView = LayoutInflater.from(this).inflate(R.layout.main_tab_tabs, null);
			TextView tabText = (TextView)tabView.findViewById(R.id.tabText);
			tabText.setText(tabTitles[i]);
			
			// This default is replaced in every case, since i only runs from 0 to 7.
			Intent intent = new Intent(this, AnWoMusicDownloadAct.class);
			switch(i) {
			case 0:
				intent = new Intent(this, AnWoMusicDownloadAct.class);
				intent.putExtra("flag", 2);
				break;
			case 1:
				intent = new Intent(this, AnWoMusicDownloadAct.class);
				intent.putExtra("flag", 3);
				break;
			case 2:
				intent = new Intent(this, RecommendActivityGroup.class);
				break;
			case 3:
				intent = new Intent(this, TypeActivityGroup.class);
				break;
			case 4:
				intent = new Intent(this, SearchActivityGroup.class);
				break;
			case 5:
				intent = new Intent(this, MusicManagerAct.class);
				intent.putExtra("flag", 0); // 0是正在下载
				tabView.setVisibility(View.GONE);
				break;
			case 6:
				intent = new Intent(this, MusicManagerAct.class);
				intent.putExtra("flag", 1); // 1是已经下载
				tabView.setVisibility(View.GONE);
				break;
			case 7:
				intent = new Intent(this, LocalRingAct.class);
				tabView.setVisibility(View.GONE);
				break;
			}
			
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(tabView).setContent(intent);
			tabHost.addTab(tabSpec);
		}
	}
	
	
	
	/**
	 * Finds priVo by equals and moves one step forward, wrapping to the start. With 3 items and
	 * priVo at index 2, i becomes 3 and wraps to 0. If priVo is not found, i ends at size, becomes
	 * size+1 and wraps to 0, so the first track plays.
	 */
	public void playNextMusic() {
		if(StaticData.musicList != null && !StaticData.musicList.isEmpty()) {
			int i = 0;
			for(; i < StaticData.musicList.size(); i ++) {
				if(StaticData.musicList.get(i).equals(StaticData.priVo)) {
					break;
				}
			}
			
			i ++;
			if(i >= StaticData.musicList.size()) {
				i = 0;
			}
			
			StaticData.priVo = StaticData.musicList.get(i);
			UMessage.getInstance().sendBroadcast("setMusicName");
			UMessage.getInstance().sendBroadcast("playMusic");
		} else {
			// Reached only when musicList is null or empty, not at the end of the list, since
			// playback wraps around.
			UMessage.getInstance().showToast("当前已经是最后一首");
		}
	}
	
	/**
	 * Moves one step back, wrapping to the end. With priVo at index 0, i becomes -1 and is reset
	 * to size-1. If priVo is not found, i starts at size and drops to size-1, so the last track
	 * plays.
	 */
	public void playPreMusic() {
		if(StaticData.musicList != null && !StaticData.musicList.isEmpty()) {
			int i = 0;
			for(; i < StaticData.musicList.size(); i ++) {
				if(StaticData.musicList.get(i).equals(StaticData.priVo)) {
					break;
				}
			}
			
			i --;
			if(i < 0) {
				i = StaticData.musicList.size() - 1;
			}
				
			StaticData.priVo = StaticData.musicList.get(i);
			UMessage.getInstance().sendBroadcast("setMusicName");
			UMessage.getInstance().sendBroadcast("playMusic");
		} else {
			UMessage.getInstance().showToast("当前已经是第一首");
		}
	}
	
	/**
	 * Stop starts playback, play pauses and pause resumes. In the play state nothing changes if
	 * the player reports it is not playing. Any exception returns the button to stop and hides the
	 * time.
	 */
	private View.OnClickListener playOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch((Integer)playBtn.getTag()) {
			case MUSIC_STOP:
				try {
					playMusic();
				} catch(Exception e) {
					e.printStackTrace();
					
					playBtn.setBackgroundResource(R.drawable.btn_play);
					playBtn.setTag(MUSIC_STOP);
					musicTime.setVisibility(View.INVISIBLE);
				}
				break;
			case MUSIC_PLAY:
				try {
					if(MusicPlayer.getInstance().isPlaying()) {
						playBtn.setBackgroundResource(R.drawable.btn_play);
						playBtn.setTag(MUSIC_PAUSE);
						MusicPlayer.getInstance().pause();
					}
				} catch (Exception e) {
					e.printStackTrace();
					playBtn.setBackgroundResource(R.drawable.btn_play);
					playBtn.setTag(MUSIC_STOP);
					musicTime.setVisibility(View.INVISIBLE);
				}
				break;
			case MUSIC_PAUSE:
				try {
					playBtn.setBackgroundResource(R.drawable.btn_stop2);
					playBtn.setTag(MUSIC_PLAY);
					MusicPlayer.getInstance().resume();
				} catch(Exception e) {
					e.printStackTrace();
					playBtn.setBackgroundResource(R.drawable.btn_play);
					playBtn.setTag(MUSIC_STOP);
					musicTime.setVisibility(View.INVISIBLE);
				}
				break;
			}
		}
	};
	
	/**
	 * The bar is switched to the playing look before play() is called, so a failure has to undo it
	 * in the catch. Nothing happens except a toast when no track is selected.
	 */
	public void playMusic() {
		if(StaticData.priVo != null) {
			try {
				musicTime.setVisibility(View.VISIBLE);
				musicTime.setText("正在加载...");
				seekBar.setProgress(0);
				playBtn.setBackgroundResource(R.drawable.btn_stop2);
				playBtn.setTag(MUSIC_PLAY);
				MusicPlayer.getInstance().play();
			} catch(Exception e) {
				UMessage.getInstance().showToast("音频加载失败");
				e.printStackTrace();
				playBtn.setBackgroundResource(R.drawable.btn_play);
				playBtn.setTag(MUSIC_STOP);
				musicTime.setVisibility(View.INVISIBLE);
			}
		} else {
			UMessage.getInstance().showToast("请选择您要播放的铃声");
		}
	}
	
	/**
	 * Puts the bar back into the stopped state so the next click on play starts the track again.
	 */
	public void MusicPlayOver() {
		playBtn.setBackgroundResource(R.drawable.btn_play);
		playBtn.setTag(MUSIC_STOP);
		seekBar.setProgress(0);
		musicTime.setVisibility(View.INVISIBLE);
	}
	
	public void downloadMusic() {
		if(StaticData.priVo != null) {
			// Downloading stops on click, and finished opens the ring setting. Any other state
			// starts a download and is set to downloading first.
			switch(StaticData.priVo.getFileSeed().getState()) {
			case FileSeed.DOWNLOADING:
				StaticData.priVo.getFileSeed().setState(FileSeed.DOWNLOAD_STOP);
				break;
			case FileSeed.DOWNLOAD_FINISH:
				MusicSetting.startMusicSetting(this, StaticData.priVo);
				break;
			default:
				StaticData.priVo.getFileSeed().setState(FileSeed.DOWNLOADING);
				MyDownloadManager.downloadMusic(this, StaticData.priVo);
				break;
			}
		} else {
			UMessage.getInstance().showToast("请选择您要播放的铃声");
		}
	}
	
	/**
	 * Maps the download state to the button icon. Stopped, error and any unknown state share the
	 * download icon. Does nothing when no track is selected.
	 */
	public void changeDownloadState() {
		if(StaticData.priVo != null) {
			switch(StaticData.priVo.getFileSeed().getState()) {
			case FileSeed.DOWNLOADING:
				downloadBtn.setBackgroundResource(R.drawable.btn_stop3);
				break;
			case FileSeed.DOWNLOAD_FINISH:
				downloadBtn.setBackgroundResource(R.drawable.btn_set1);
				break;
			case FileSeed.DOWNLOAD_STOP:
				downloadBtn.setBackgroundResource(R.drawable.btn_download2);
				break;
			case FileSeed.DOWNLOAD_ERROR:
				downloadBtn.setBackgroundResource(R.drawable.btn_download2);
				break;
			default:
				downloadBtn.setBackgroundResource(R.drawable.btn_download2);
				break;
			}
		}
	}
	
	/**
	 * Also refreshes the download icon, since a new name usually means a different selected track.
	 */
	public void setMusicName(String musicName) {
		this.musicName.setText(musicName);
		if(StaticData.priVo != null) {
			changeDownloadState();
		}
	}
	
	public void setMusicTime(String time) {
		this.musicTime.setText(time);
	}
	
	/**
	 * Clamps to 0–100 before display: 130 shows as 100 and -5 as 0.
	 */
	public void setSeekBarProgress(int progress) {
		if(progress > 100) {
			progress = 100;
		}
		
		if(progress < 0) {
			progress = 0;
		}
		
		seekBar.setProgress(progress);
	}
	
	/**
	 * Applies the same 0–100 clamp before handing the value to the player.
	 */
	public void seekTo(int progress) {
		if(progress > 100) {
			progress = 100;
		}
		
		if(progress < 0) {
			progress = 0;
		}
		
		MusicPlayer.getInstance().seekTo(progress);
	}
	
	/**
	 * Stores the flag for the current tab only if it is 2, 3 or 4, and sets the bar's visibility
	 * for any tab.
	 */
	public void changePlayerLlState(boolean state) {
		switch(tabHost.getCurrentTab()) {
		case 2:
			recommendPLVisible = state;
			break;
		case 3:
			typePLVisible = state;
			break;
		case 4:
			searchPLVisible = state;
			break;
		}
		
		if(state == true) {
			musicPlayerLl.setVisibility(View.VISIBLE);
		} else {
			musicPlayerLl.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Menu opens the custom menu only on tabs 0–4; elsewhere it falls through to super. Back is
	 * always consumed: it leaves download management, or else counts toward the double-press exit.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v("myLog", "onKeyDown()  ... keyCode = " + keyCode);
		if(keyCode == KeyEvent.KEYCODE_MENU) {
			if (tabHost.getCurrentTab() < 5) {
				return onCreateMyMenu();
			}
		} else if(keyCode == KeyEvent.KEYCODE_BACK) {
			if (isDM) { // 下载管理状态下，back是返回
				isDM = false;
				
				for (int i = 0; i < 5; i++) {
					tabHost.getTabWidget().getChildAt(i).setVisibility(View.VISIBLE);
				}
				
				for (int i = 5; i < 8; i++) {
					tabHost.getTabWidget().getChildAt(i).setVisibility(View.GONE);
				}
				
				tabHost.setCurrentTab(currentId);
				tabBack.setVisibility(View.GONE);
				
				return true;
			}
			
			tryExit();
			return true;
		}
			
		return super.onKeyDown(keyCode, event);
	}
	
	private MyMenu myMenu = null;
	/**
	 * Returns true only when the menu was shown. The menu is built once and reused, so the ad
	 * entry depends on AdGlobal.isDisplay only at the first build.
	 */
	private boolean onCreateMyMenu() {
		// Stays false when the menu is throttled.
		boolean value = false;
		if(StaticData.menuShowDelay == true) {
			Log.v("myLog", "onCreateMyMenu()  ... ");
			if(myMenu != null) {
				myMenu.showAtLocation((View) findViewById(R.id.tabLayout), Gravity.BOTTOM, 0, 0);
			} else {
				myMenu = new MyMenu(this);
				if(AdGlobal.isDisplay(this)) // 判断是否显示安窝系列选项
				{
					myMenu.addMenu("安窝系列", R.drawable.anwo, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(TabHostAct.this, AnWoAdsAct.class));
						}
					});
				}
				myMenu.addMenu("下载管理", R.drawable.set, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						isDM = true;
						// Saves the open tab so leaving download management can return to it.
						currentId = tabHost.getCurrentTab();
						
						for (int i = 0; i < 5; i++) {
							tabHost.getTabWidget().getChildAt(i).setVisibility(View.GONE);
						}
						
						for (int i = 5; i < 8; i++) {
							tabHost.getTabWidget().getChildAt(i).setVisibility(View.VISIBLE);
						}
						
						tabHost.setCurrentTab(5); // 正在下载
						
						tabBack.setVisibility(View.VISIBLE);
					}
				});
				myMenu.addMenu("更多精彩", R.drawable.more, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(TabHostAct.this, MoreAct.class));
					}
				});
				myMenu.addMenu("退出软件", R.drawable.quit, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tryExit(true);
					}
				});
			
				myMenu.setBackgroundColor(Color.parseColor("#0387af"));
				myMenu.update();
				myMenu.showAtLocation((View) findViewById(R.id.tabLayout), Gravity.BOTTOM, 0, 0);
				myMenu.setKeyListener();
			}
			
			// Blocks reopening for 1000 ms; the anonymous handler sets the flag back to true when
			// its message arrives.
			StaticData.menuShowDelay = false;
			new Handler() {
				public void handleMessage(Message msg) {
					if(msg.what == 0) {
						StaticData.menuShowDelay = true;
					}
				}
			}.sendEmptyMessageDelayed(0, 1000);
			
			value = true;
		}
		
		
		
		return value;
	}
	
	/**
	 * Asks for confirmation. OK finishes the activity, and cancel does nothing in its own
	 * listener.
	 */
	protected void tryExit(boolean b) {
		MyDialog dialog = new MyDialog(this);
		dialog.setCustomTitle("提示").setCustomMsg("确定现在要退出程序吗?")
				.setCustomIcon(R.drawable.dialog_icon)
				.setBackResource(R.color.bg);
		dialog.setOKButtonText(null, 0, 0.0f).setOnOKClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				TabHostAct.this.finish();
			}
		});
		
		dialog.setCancelButtonText(null, 0, 0.0f).setOnCancelClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
			}
		});
		
		dialog.show();
	}

	/**
	 * Double-press state for tryExit: how many presses are counted and when the last counted one
	 * happened.
	 */
	int mExitCount;
	long mLastTime;
	/**
	 * A second press within 3000 ms of the last counted one exits. Pressing at 0 ms and again at
	 * 2000 ms finishes; pressing at 0 ms and then at 4000 ms resets the count to 1 with a new
	 * timestamp.
	 */
	protected void tryExit() {
		mExitCount++;
		if(mExitCount >= 2 && System.currentTimeMillis() - mLastTime < 3000) {
			finish();
		} else {
			mExitCount = 1;
			mLastTime = System.currentTimeMillis();
			UMessage.getInstance().showToast("再按一次退出");
		}
	}
}
