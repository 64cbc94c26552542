/*
 * Downloads one FileSeed over HTTP with resume support and records progress, speed and final state
 * on the seed. The constructor starts the task at once. In the background, InitFile makes sure the
 * target file exists and takes its current length as the bytes already loaded. InitLoad then
 * requests a Range from that offset and appends on a 206 reply or restarts on a 200. The coding
 * value snapshotted in InitFile works as a cancel token: once the seed's coding changes, the copy
 * loop stops and this task writes no further state. After a socket failure the task waits for the
 * network and restarts.
 */
package com.talnotor.music.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.talnotor.music.vo.FileSeed;
import com.app.common.net.UHttp;
import com.app.common.utils.ULog;
import com.app.common.utils.UMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketException;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, Integer> {

	/**
	 * Bytes are copied 4 KB at a time, and the speed is recalculated each time at least 40 KB has
	 * accumulated.
	 */
	private final int MAX_BUFFER_SIZE = 4 * 1024;
	private final int LOAD_BUUFER_SIZE = 40 * 1024;

	private FileSeed mFileSeed;
	private UHttp mHttp = new UHttp();
	private Context mContext;

	private int coding;

	public DownloadTask(Context context, FileSeed fileSeed) {
		mContext = context;
		mFileSeed = fileSeed;
		// Creating the task starts it, and AsyncTask.execute must be called on the main thread.
		execute();
	}

	public void InitFile() {
		File mFile = new File(mFileSeed.getAbsolutePath());
		// A directory occupying the target path is deleted so that a file can be created there.
		// File.delete only removes an empty directory.
		if (mFile.isDirectory()) {
			mFile.delete();
		}
		if (!mFile.isFile()) {
			mFile.getParentFile().mkdirs();
			try {
				mFile.createNewFile();
			} catch (IOException e) {
				ULog.e("downloadTask initFile error, msg :"
						+ mFileSeed.getAbsolutePath(), e);
			}
		}
		// The existing file length becomes the resume offset. A file that could not be created
		// restarts the download from 0.
		if (mFile.isFile()) {
			mFileSeed.setLoadedSize(mFile.length());
		} else
			mFileSeed.setLoadedSize(0);
		coding = mFileSeed.getCoding();
		mFileSeed.setSpeed(0);
	}

	public void loading(FileOutputStream file, InputStream inStream)
			throws IOException {
		byte[] buffer = new byte[MAX_BUFFER_SIZE];
		long loadedSize = mFileSeed.getLoadedSize();
		int length;
		long oldTime = System.currentTimeMillis(), newTime;
		int bufferLoad = 0;
		double mSpeed;
		mFileSeed.setSpeed(0); // 初始化速度
		mFileSeed.setuTime(oldTime); // 初始化时间

		while ((length = inStream.read(buffer)) != -1) {
			// A changed coding means another owner has taken over this seed, so the loop stops
			// without writing more.
			if (mFileSeed.getCoding() != coding) {
				break;
			}
			
			bufferLoad = bufferLoad + length;
			if (bufferLoad >= LOAD_BUUFER_SIZE) {
				newTime = System.currentTimeMillis();
				// Bytes per second since the last update. For example, 40960 bytes over 500 ms
				// gives 40960 / 0.5 = 81920.
				mSpeed = bufferLoad / ((newTime - oldTime) / 1000.00d);// 每秒下载字节数
				mFileSeed.setSpeed(mSpeed);
				mFileSeed.setuTime(newTime); // 更新时间
				oldTime = newTime; // 本次时间作为下次的开始时间
				bufferLoad = 0;
			}
			file.write(buffer, 0, length);
			file.flush();
			// Loaded size is updated after every chunk, which the progress poller reads once a
			// second.
			loadedSize += length;
			mFileSeed.setLoadedSize(loadedSize);

		}


		file.flush();
	}

	public void InitLoad() {
		InitFile();
		long startPos = mFileSeed.getLoadedSize();
		HttpURLConnection conn = null;
		FileOutputStream file = null;
		InputStream inStream = null;
		try {
			conn = getHttpURLConnection(startPos);
			if (conn == null) {
				Log.v("myLog", "error2");
				mFileSeed.setState(FileSeed.DOWNLOAD_ERROR);
				return;
			}

			conn.connect();
			if (conn.getResponseCode() == 206 || conn.getResponseCode() == 200) {
				boolean resume = conn.getResponseCode() == 206; // 200 sends the whole file from its start
				if (!resume) {
					startPos = 0;
					mFileSeed.setLoadedSize(0);
				}
				// The total size is the remaining length plus the bytes already on disk. For
				// example, 300000 on disk and a 206 reply with length 700000 give 1000000.
				mFileSeed.setFileSize(conn.getContentLength() + startPos);
				inStream = conn.getInputStream();
				// The stream is opened in append mode only for a 206 reply, so a 200 reply
				// overwrites the partial file from the start.
				file = new FileOutputStream(mFileSeed.getAbsolutePath(), resume);
				loading(file, inStream);
				// The download is complete only if the seed is still downloading and every
				// expected byte arrived. Otherwise, if this task still owns the seed, the download
				// is marked stopped.
				if (mFileSeed.isState(FileSeed.DOWNLOADING)
						&& mFileSeed.getLoadedSize() >= mFileSeed.getFileSize()) {
					mFileSeed.setState(FileSeed.DOWNLOAD_FINISH);
				} else if (mFileSeed.getCoding() == coding) {
					mFileSeed.setState(FileSeed.DOWNLOAD_STOP);
				}
			} else if (conn.getResponseCode() == 416 && startPos > 0) { // the whole file is already here
				mFileSeed.setFileSize(startPos);
				mFileSeed.setState(FileSeed.DOWNLOAD_FINISH);
			} else {
				// Any other status code falls through to the general catch below, which sets
				// DOWNLOAD_ERROR.
				throw new Exception();
			}

		} catch (SocketException se) {
			if (mFileSeed.getCoding() == coding) {
				mFileSeed.setState(FileSeed.DOWNLOAD_STOP);
				mFileSeed.setCoding(coding);
				// inspection may call InitLoad again, so a retry runs inside this same catch on
				// the background thread.
				inspection();
			}
		}

		catch (Exception e) {
			e.printStackTrace();
			Log.v("myLog", "error1");
			if (mFileSeed.getCoding() == coding)
				mFileSeed.setState(FileSeed.DOWNLOAD_ERROR);
		}

		finally {
			try {
				if (file != null)
					file.close();
				if (inStream != null)
					inStream.close();
			} catch (IOException e) {
				ULog.e("downloadTask initload error,msg " + e.toString());
			}
			if (conn != null)
				conn.disconnect();
		}
	}

	private void inspection() {
		mHttp.checkNetwork(mContext);
		// Waits only when the stop came with no network: up to 10 checks 10 seconds apart, about
		// 100 seconds in all.
		if (mFileSeed.isState(FileSeed.DOWNLOAD_STOP) && !mHttp.mHaveNet) {
			for (int i = 0; i < 10; i++) {
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e1) {
				}
				mHttp.checkNetwork(mContext);
				// A changed coding means the download was taken over or cancelled during the wait,
				// so no retry is made.
				if (coding != mFileSeed.getCoding()) {
					return;
				}
				if (mHttp.mHaveNet) {
					// The seed is set back to DOWNLOADING before the retry because the finish
					// check in InitLoad requires that state.
					mFileSeed.setState(FileSeed.DOWNLOADING);
					InitLoad();
					return;
				}

			}
		}
	}

	private HttpURLConnection getHttpURLConnection(long startPos) {
		mHttp.checkNetwork(mContext);
		if (!mHttp.mHaveNet) {
			mHttp.setError(true);
			mHttp.setErrorMsg("没有网络");
			// publishProgress(1) makes onProgressUpdate show the "no network connection" toast on
			// the main thread.
			publishProgress(1);
			return null;
		}
		URL url = null;
		HttpURLConnection conn = null;

		try {
			// When isCmwapType reports true, the connection goes through a fixed HTTP proxy.
			if (mHttp.isCmwapType()) {
				url = new URL(mFileSeed.getURL());
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
						"10.0.0.172", 80));
				conn = (HttpURLConnection) url.openConnection(proxy);
			} else {
				url = new URL(mFileSeed.getURL());
				conn = (HttpURLConnection) url.openConnection();
			}

		} catch (Exception e) {

			return null;
		}

		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		// An open-ended Range asks for everything from startPos on. A server that ignores it
		// replies 200, which InitLoad handles by restarting.
		conn.setRequestProperty("Range", "bytes=" + startPos + "-");

		return conn;
	}

	protected Integer doInBackground(String... params) {
		InitLoad();
		return null;
	}

	protected void onProgressUpdate(Integer... size) {
		switch (size[0]) {
		case 1:
			UMessage.show(mContext, "没有网络连接");
			break;
		}

	};

	protected void onPostExecute(Integer result) {
		// Shows a toast for the paused (DOWNLOAD_WAITING), failed and complete states. Other
		// states, including DOWNLOAD_STOP, show nothing.
		switch (mFileSeed.getState()) {
		case FileSeed.DOWNLOAD_WAITING:
			UMessage.show(mContext, mFileSeed.getFileName() + "  下载暂停");
			break;

		case FileSeed.DOWNLOAD_ERROR:
			UMessage.show(mContext, mFileSeed.getFileName() + "  下载失败");
			break;

		case FileSeed.DOWNLOAD_FINISH:
			UMessage.show(mContext, mFileSeed.getFileName() + "  下载完成");
			break;
		}

	};

}
