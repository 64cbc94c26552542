/*
 * Screen opened from the download-finished notification: it reads the file seed from its intent
 * and asks the download manager to offer opening the file.
 */
package com.app.download;

import android.os.Bundle;

import com.app.common.Activity;
import com.app.download.bean.DownloadManager;
import com.app.download.bean.FileSeed;

/**
 * 下载完成通知打开的界面: 询问是否打开已下载的文件
 */
public class DownloadManagerAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FileSeed fileSeed = (FileSeed) getIntent().getSerializableExtra("FileSeed");
		// The offer is made only when the intent carries a seed and the "boolean" extra is true.
		if (fileSeed != null && getIntent().getBooleanExtra("boolean", false)) {
			DownloadManager.getInstance().openFileDialog(this, fileSeed);
		}
	}
}
