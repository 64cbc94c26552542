package com.talnotor.music.host;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;

/**
 * Installs the stand-ins the app needs around it, for the start and for tests: the ring market
 * server (once per JVM, through the proxy setting), the media player's answer for any source,
 * the media database and the media scanner.
 */
public class Host {
	/** Every source plays for this long, in milliseconds. */
	public static final int RING_DURATION = 30000;

	private static RingServer server;

	public static RingServer install() throws IOException {
		if (server == null) {
			server = new RingServer();
		}
		server.useAsProxy();
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(RING_DURATION, 0));
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		filter.addDataScheme("file");
		Application app = RuntimeEnvironment.getApplication();
		// Only a mount broadcast starts a scan here. A device's scanner also answers
		// ACTION_MEDIA_SCANNER_SCAN_FILE for a single file.
		app.registerReceiver(new MediaScanner(), filter);
		return server;
	}

	/**
	 * Runs the main looper until the condition holds, so results of background tasks arrive;
	 * false when ten seconds pass first.
	 */
	public static boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}
}
