/*
 * Callback invoked with the seed of a download that has finished.
 */
package com.app.download.bean;

/**
 * 下载完成回调
 */
public interface OnDownloadStateChange {
	public boolean loadFinished(FileSeed fileSeed);
}
