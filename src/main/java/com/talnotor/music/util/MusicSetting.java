/*
 * Shows a six-item menu for a downloaded ring tone: set it as the call, message or alarm tone,
 * share it, delete it after confirmation, or cancel. Each choice works on the local file path
 * built from the tone's name and type inside the download directory. The delete path removes the
 * file only when it resolves inside that directory, then clears the tone from the download manager
 * and broadcasts notifyData so download lists refresh.
 */
package com.talnotor.music.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talnotor.music.view.MyDialog;
import com.talnotor.music.vo.PhoneRingInfoVO;
import com.app.common.config.BasePath;
import com.solrano.anwo.music.R;

import java.io.File;
import java.io.IOException;

/**
 * 
 * 设置铃声
 *
 */
public class MusicSetting {
	
	public static void startMusicSetting(final Context context,final PhoneRingInfoVO priVo) {
		// A null tone shows nothing.
		if (priVo != null) {
			

			final MyDialog dialog = new MyDialog(context);
			dialog.setCustomTitle("设置铃声").setCustomIcon(R.drawable.bi_set).setBackResource(R.color.bg);

			ListView list = dialog.getListView();
			list.setDivider(new ColorDrawable(Color.parseColor("#b3b6ba")));
			list.setDividerHeight(1);
			list.setAdapter(new ArrayAdapter<String>(context, R.layout.array_list_view_item, R.id.arrayListViewTextId,
					new String[] { "设为来电铃声", "设为短信铃声", "设为闹钟铃声", "分　　享", "删　　除", "取　　消" }));

			// Joins the download directory, name and type. For example, name "song" and type "mp3"
			// give DATA_EXSTORAGE_DOWN + "song.mp3".
			final String url = BasePath.DATA_EXSTORAGE_DOWN + priVo.getMusicName() + "." + priVo.getMusicType();

			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					dialog.dismiss();
					
					// Positions follow the adapter array order: 0 call, 1 message, 2 alarm, 3
					// share, 4 delete, 5 cancel.
					switch (position) {
					case 0:// 设置成来电铃声
						RingTongDB.setRingtong(url);
						break;

					case 1:// 设置成通知铃声 
						RingTongDB.setNotification(url);
						break;

					case 2:// 设置成闹钟铃声
						RingTongDB.setAlarm(url);
						break;
					case 3:// 分享
						MyUtil.share(context,priVo);
						break;
					case 4:// 删除
						// This confirm dialog hides the outer dialog variable, which is already
						// dismissed.
						final MyDialog dialog = new MyDialog(context);
						dialog.setCustomTitle("提示").setCustomMsg("确定要删除铃声“"+priVo.getMusicName()+"”?").setCustomIcon(R.drawable.dialog_icon).setBackResource(R.color.bg);
						dialog.setOKButtonText(null, 0, 0).setOnOKClickListener(new View.OnClickListener(){

							public void onClick(View v) {
								File file = new File(url);
								if (isInDownloadFolder(file) && file.exists()) {
									file.delete();
								}
								// Runs even when the file was outside the folder or missing, so
								// the entry always leaves the download map.
								MyDownloadManager.deleteMusic(priVo);
								// notifyData is the action that MyBroadcast registers the download
								// receivers for.
								UMessage.getInstance().sendBroadcast("notifyData");
							}
							
						});
						dialog.setCancelButtonText(null, 0, 0).setOnCancelClickListener(new View.OnClickListener(){

							public void onClick(View v) {}
							
						});
						dialog.show();
						break;
					case 5:
						break;
					}
				}
			});
			dialog.show();
		}
	}

	private static boolean isInDownloadFolder(File file) {
		try {
			// Appending "x" and taking the parent yields the directory holding files named
			// DATA_EXSTORAGE_DOWN + name, whether or not the base path ends with a separator.
			File baseDir = new File(BasePath.DATA_EXSTORAGE_DOWN + "x").getAbsoluteFile().getParentFile();
			if (baseDir == null) {
				return false;
			}
			String base = baseDir.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				// The trailing separator keeps a sibling such as /down2 from matching base /down.
				base = base + File.separator;
			}
			// Canonical paths resolve ".." and links. For example, /down/../other/a.mp3 becomes
			// /other/a.mp3 and returns false.
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			// When the paths cannot be resolved, false is returned, so nothing is deleted.
			return false;
		}
	}

}
