/*
 * Lists the audio files known to RingTongDB, with two header rows: a tap-to-scan prompt and a song
 * count. Each time the screen starts, and after a confirmed scan, getRingCursor swaps in a fresh
 * cursor and closes the old one. Each row splits the display name into name and extension and
 * shows the file path. The row button opens a menu to set the file as call, SMS or alarm tone, or
 * to preview it. The last chosen row is kept in selection so the list scrolls back to it after a
 * refresh.
 */
package com.talnotor.music;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnotor.music.baidustat.BaiduStatActivity;
import com.talnotor.music.util.RingTongDB;
import com.talnotor.music.view.MyDialog;
import com.solrano.anwo.music.R;

import java.io.File;

/**
 * 本地铃声界面
 */
public class LocalRingAct extends BaiduStatActivity {
	/**
	 * Holds the cursor behind the current adapter; getRingCursor replaces it and closes the
	 * previous one.
	 */
	private Cursor mCursor = null;
	private ListView list = null;
	private Context dialogShowContext = null;

	private TextView countTv = null;
	/**
	 * Cursor position of the row last acted on, restored by getRingCursor after it rebuilds the
	 * adapter.
	 */
	private int selection = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dialogShowContext = this;

		list = new ListView(this);
		list.setDivider(new ColorDrawable(Color.parseColor("#b3b6ba")));
		list.setDividerHeight(1);
		list.setCacheColorHint(0);
		list.setVerticalFadingEdgeEnabled(false);
		list.setFastScrollEnabled(true);

		TextView tv = new TextView(this);
		tv.setText("单击此处检索本地铃声");
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(14);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(10, 30, 10, 30);
		// Asks for confirmation before scanning, because a scan over many files can take long.
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final MyDialog dialog = new MyDialog(dialogShowContext);
				dialog.setCustomTitle("提示")
						.setCustomMsg("如果本地铃声过多，检索将花费较长时间，确认检索？")
						.setCustomIcon(R.drawable.dialog_icon)
						.setBackResource(R.color.bg);
				dialog.setOKButtonText(null, 0, 0).setOnOKClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The list is refreshed from the callback after the scan, and also
								// on failure, so that whatever is already stored still gets shown.
								try {
									RingTongDB.getInstance().scanSdCard(
											LocalRingAct.this,
											new RingTongDB.Callback() {
												@Override
												public void callback() {
													getRingCursor();
												}
											});
								} catch (Exception e) {
									e.printStackTrace();
									getRingCursor();
								}
							}
						});
				dialog.setCancelButtonText(null, 0, 0).setOnCancelClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				dialog.show();
			}
		});
		list.addHeaderView(tv);

		countTv = new TextView(this);
		countTv.setText("当前共有0首铃声");
		countTv.setTextColor(Color.BLACK);
		countTv.setTextSize(14);
		countTv.setGravity(Gravity.CENTER);
		countTv.setPadding(10, 10, 10, 10);
		countTv.setBackgroundColor(Color.LTGRAY);
		list.addHeaderView(countTv);

		setContentView(list);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloads on every start, so changes made while the screen was hidden are picked up.
		getRingCursor();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void getRingCursor() {
		try {
			// The old cursor is kept until the new adapter is set, so the list never points at a
			// closed cursor.
			Cursor old = mCursor;
			mCursor = RingTongDB.getAllMusic();
			if (mCursor == null) {
				Log.d("myLog", "No music has found!!!!!!\n");
			} else {
				if (mCursor.getCount() == 0)
					Log.d("myLog",
							"No music has found!!!!!! mCursor.getCount() == 0\n");
				// Lets the activity manage the new cursor's lifecycle; the old one is unmanaged
				// and closed below.
				startManagingCursor(mCursor);
				if (countTv != null)
					countTv.setText("当前共有" + mCursor.getCount() + "首铃声");
				list.setAdapter(new MyCursorAdapter(this, mCursor));
				if (old != null && old != mCursor) {
					stopManagingCursor(old);
					old.close();
				}
				// Headers occupy the first list positions, so their count (two) is added; for
				// example, selection 5 maps to list position 7.
				list.setSelection(selection + list.getHeaderViewsCount());
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("myLog", "getRingCursor() ERROR.");
		}
	}

	public final class Holder {
		public TextView musicType;
		public TextView musicName;
		public TextView musicSize;
		public ProgressBar downloadProgress;
		public Button downloadBtn;
		public TextView downloadCount;
	}

	/**
	 * Binds rows from the media cursor, reusing the Holder that newView stores in each view's tag.
	 */
	class MyCursorAdapter extends CursorAdapter {
		public MyCursorAdapter(Context context, Cursor c) {
			super(context, c);
		}

		@Override
		public void bindView(View view, Context context, Cursor c) {
			Holder holder = (Holder) view.getTag();
			try {
				String displayName = c.getString(c
						.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
				if (displayName == null)
					displayName = "";
				// Splits at the last dot: "my.song.mp3" gives the name "my.song" and the type
				// "mp3", while "track" gives the name "track" and the type "unknow".
				if (displayName.indexOf('.') != -1) {
					holder.musicName.setText(displayName.substring(0,
							displayName.lastIndexOf('.')));
					holder.musicType.setText(displayName.substring(displayName
							.lastIndexOf('.') + 1));
				} else {
					holder.musicName.setText(displayName);
					holder.musicType.setText("unknow");
				}
				final String url = c.getString(c
						.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
				holder.musicSize.setText("文件路径：" + url);
				holder.downloadBtn.setBackgroundResource(R.drawable.btn_set);
				// The button id carries the cursor row, so the click handler below can tell which
				// row was tapped.
				holder.downloadBtn.setId(c.getPosition());
				holder.downloadBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final MyDialog dialog = new MyDialog(dialogShowContext);
						dialog.setCustomTitle("设置铃声")
								.setCustomIcon(R.drawable.bi_set)
								.setBackResource(R.color.bg);
						ListView list = dialog.getListView();
						list.setDivider(new ColorDrawable(Color
								.parseColor("#b3b6ba")));
						list.setDividerHeight(1);
						list.setAdapter(new ArrayAdapter(
								dialogShowContext,
								R.layout.array_list_view_item,
								R.id.arrayListViewTextId,
								new String[] { "设为来电铃声", "设为短信铃声", "设为闹铃铃声",
										"试听铃声", "取　　消" }));
						// The row is read from the button id at click time, because the view may
						// later be rebound to another row.
						final int row = v.getId();
						list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								dialog.dismiss();
								selection = row;
								// The positions match the menu array above: 0 sets the call tone,
								// 1 the SMS tone, 2 the alarm tone, 3 previews the file and 4 only
								// dismisses.
								switch (position) {
								case 0:
									RingTongDB.setRingtong(url);
									break;
								case 1:
									RingTongDB.setNotification(url);
									break;
								case 2:
									RingTongDB.setAlarm(url);
									break;
								case 3: {
									Intent intent = new Intent();
									intent.setAction(android.content.Intent.ACTION_VIEW);
									// The intent is started with the NEW_TASK flag so the preview
									// opens as its own task.
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.setDataAndType(
											Uri.fromFile(new File(url)), "audio/*");
									startActivity(intent);
									break;
								}
								case 4:
									break;
								default:
									break;
								}
							}
						});
						dialog.show();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("myLog", "bindView ERROR.");
			}
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// Each inflated row gets a Holder with its child views looked up once, which bindView
			// then reads from the tag.
			View view = LayoutInflater.from(context).inflate(
					R.layout.list_view_item, null);
			Holder holder = new Holder();
			holder.musicType = (TextView) view.findViewById(R.id.musicType);
			holder.musicName = (TextView) view.findViewById(R.id.musicName);
			holder.downloadProgress = (ProgressBar) view
					.findViewById(R.id.downloadProgress);
			holder.musicSize = (TextView) view.findViewById(R.id.musicSize);
			holder.downloadBtn = (Button) view.findViewById(R.id.downloadBtn);
			holder.downloadCount = (TextView) view
					.findViewById(R.id.downloadCount);
			view.setTag(holder);
			return view;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// All key presses go to the parent activity, so this screen needs a parent to handle them.
		return getParent().onKeyDown(keyCode, event);
	}
}
