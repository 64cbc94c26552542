package com.talnotor.music.host;

import com.talnotor.music.app.AnWoMusicDownloadApp;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Host part (Robolectric): the app's Application on a device whose external storage keeps one
 * path for the whole run, as a device's does (the app keeps storage paths in static fields), and
 * is empty at each start. Named in robolectric.properties.
 */
public class HostApp extends AnWoMusicDownloadApp {
	private static File storage;

	@Override
	public void onCreate() {
		try {
			if (storage == null) {
				storage = Files.createTempDirectory("device-storage").toFile();
			}
			wipe(storage);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		super.onCreate();
	}

	private static void wipe(File dir) {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			wipe(files[i]);
			files[i].delete();
		}
	}
}
