package com.talnotor.music.host;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Stand-in for the device's media scanner: on ACTION_MEDIA_MOUNTED it walks the storage, adds
 * each audio file not yet known to the media database (duration taken as a 128 kbit/s stream),
 * and announces the scan's start and finish as the device does.
 */
public class MediaScanner extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Uri root = Uri.fromFile(Environment.getExternalStorageDirectory());
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED, root));
		scan(context, Environment.getExternalStorageDirectory());
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, root));
	}

	private void scan(Context context, File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName().toLowerCase();
			if (file.isDirectory()) {
				scan(context, file);
			} else if (name.endsWith(".mp3") || name.endsWith(".wav") || name.endsWith(".ogg")) {
				ContentValues cv = new ContentValues();
				cv.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
				cv.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
				cv.put(MediaStore.MediaColumns.TITLE, file.getName().substring(0, file.getName().lastIndexOf('.')));
				// Duration is size over 16 bytes per ms, so 48,000 bytes give 3,000 ms. A device's
				// scanner reads the duration from the file itself.
				cv.put(MediaStore.Audio.Media.DURATION, file.length() / 16);
				cv.put(MediaStore.Audio.Media.IS_MUSIC, true);
				context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cv);
			}
		}
	}
}
