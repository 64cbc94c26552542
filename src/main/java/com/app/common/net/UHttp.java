/*
 * Reads network state and runs blocking HTTP GETs: checkNetwork fills mHaveNet and the access
 * point name that isCmwapType tests, and get fetches a URL whole into memory. On Android, get must
 * run off the main thread, since it blocks for up to its timeouts.
 */
package com.app.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络状态与GET请求
 */
public class UHttp {
	public boolean mHaveNet = false;
	private boolean mIsError = false;
	private String mErrorMsg = null;
	private String mExtraInfo = null;

	/**
	 * 检查网络是否连接
	 */
	public void checkNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or no active network both leave mHaveNet false and the extra info
		// null.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		mHaveNet = info != null && info.isConnected();
		mExtraInfo = info == null ? null : info.getExtraInfo();
	}

	/**
	 * 当前是否为cmwap接入点, checkNetwork之后有效
	 */
	public boolean isCmwapType() {
		return "cmwap".equalsIgnoreCase(mExtraInfo);
	}

	public void setError(boolean isError) {
		mIsError = isError;
	}

	public void setErrorMsg(String errorMsg) {
		mErrorMsg = errorMsg;
	}

	/**
	 * GET请求, 返回应答内容; 应答码不是200时抛出IOException
	 */
	public byte[] get(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Twenty seconds each for connecting and for reading.
		conn.setConnectTimeout(20 * 1000);
		conn.setReadTimeout(20 * 1000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies in chunks of up to 4096 bytes until read returns -1; a 10000-byte body, for
			// example, may arrive as 4096, 4096 and 1808.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			// Runs on every path, including the throw for a non-200 code.
			conn.disconnect();
		}
	}
}
