/*
 * Describes one download task: its source URL, the file name and directory it is saved under, byte
 * counts, speed, timing and a bit-flag state. The constructors fill in defaults and then derive a
 * file name from the given name or from the URL. That name is passed through getUnexistName and
 * toPlainName, which keep it inside the save directory and touch the file on disk. setState zeroes
 * the speed and bumps the load coding whenever a task is stopped or fails.
 */
package com.app.download.bean;

import android.util.Log;

import com.app.common.config.BasePath;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 文件基础属性
 */

public class FileSeed implements Serializable {

	/**
	 * The state constants are distinct powers of two, so isState can test several of them at once
	 * through a bitwise OR.
	 */
	private static final long serialVersionUID = 5146641481075487258L;
	/** 未知 */
	public static final int UNKNOW = 1;
	/** 下载中 */
	public static final int DOWNLOADING = 2;
	/** 等待下载 */
	public static final int DOWNLOAD_WAITING = 4;
	/** 下载完成 */
	public static final int DOWNLOAD_FINISH = 8;
	/** 下载暂停 */
	public static final int DOWNLOAD_STOP = 16;
	/** 下载出错 */
	public static final int DOWNLOAD_ERROR = 32;

	private String mURL;
	private String mFileName;
	private String mSavePath;
	/**
	 * A file size of -1 means the size is unknown; constructors accept only an Integer, so sizes
	 * beyond the int range cannot be passed in here.
	 */
	private long mFileSize = -1;
	private long mLoadedSize = 0;
	// 更新数据临时长度
	private long uLoadedSize = 0;
	private int mState = UNKNOW;
	private long mTime;
	// 上次更新时间点
	private long uTime;
	// 当前下载速度
	private double mSpeed;
	/**
	 * 由于下载暂停 继续下载或者线程下载开始时加1以排除上一线程干扰 状态之一：下载暂停、下载错误
	 */
	private int loadCoding;
	/**
	 * 是否打开该应用 除下载管理使用外一般不使用
	 */
	private boolean isOpen;

	/**
	 * Transient, so the tag is not written by serialization and is null on any instance read back
	 * from disk.
	 */
	private transient Object mTag;

	public FileSeed(String url) {
		this(url, null, null, null, null);
	}

	public FileSeed(String url, int state) {
		this(url, null, null, Integer.valueOf(state), null);
	}

	public FileSeed(String url, String fileName) {
		this(url, fileName, null, null, null);
	}

	public FileSeed(String url, String fileName, Integer srcSize) {
		this(url, fileName, null, null, srcSize);
	}

	public FileSeed(String url, String fileName, String mSavePath) {
		this(url, fileName, mSavePath, null, null);
	}

	/**
	 * The URL and save path are assigned before getAppropriateName runs, because name derivation
	 * reads both. It may also switch the save path to the internal path.
	 */
	public FileSeed(String url, String fileName, String mSavePath, Integer state, Integer srcSize) {
		super();
		this.mURL = (url == null ? "" : url);
		this.setSavePath((mSavePath == null) ? BasePath.getDownloadPath() : mSavePath);
		this.setTime(System.currentTimeMillis());
		this.setState((state != null) ? state.intValue() : UNKNOW);
		this.setFileSize((srcSize == null) ? -1 : srcSize.intValue());
		this.setFileName(getAppropriateName(fileName));
	}

	/**
	 * Clears progress, state, speed and coding and restamps the time, but keeps the URL, name,
	 * save path and open flag.
	 */
	public void reset() {
		mFileSize = -1;
		mLoadedSize = 0;
		mState = UNKNOW;
		uLoadedSize = 0;
		mSpeed = 0;
		loadCoding = 0;
		setTime(System.currentTimeMillis());
	}

	/**
	 * @param fileName
	 *            包括后缀扩展名
	 * @return
	 */
	public static String getSuffix(String fileName) {
		// The suffix keeps its dot and is taken from the last dot only. For example, "x.tar.gz"
		// gives ".gz", and a name with no dot gives null.
		String mSuffix = null;
		if (fileName != null) {
			int dot = fileName.lastIndexOf(".");
			if (dot != -1) {
				mSuffix = fileName.substring(dot);
			}
		}
		return mSuffix;
	}

	/**
	 * @param fileSrcName
	 *            包括后缀扩展名
	 * @param fileDisName
	 *            不包括后缀扩展名
	 * @return
	 */
	public String addSuffixTo(String fileSrcName, String fileDisName) {
		String mSuffix = getSuffix(fileSrcName);
		// For example, ("a.apk", "b") gives "b.apk", while ("a.apk", "b.apk") is returned
		// unchanged.
		if (mSuffix != null && !fileDisName.endsWith(mSuffix)) {
			return fileDisName + mSuffix;
		}
		return fileDisName;
	}

	/**
	 * 
	 * @param fileName
	 *            不包括后缀扩展名
	 * @param suffix
	 *            包括后缀扩展名
	 * @return
	 */
	public String getUnexistName(String fileName, String suffix) {
		suffix = (suffix == null) ? "" : suffix;
		if (fileName == null || fileName.length() == 0) {
			fileName = mURL.hashCode() + "";
		}
		// The name is trimmed before the length check, and the suffix is added after truncation so
		// the extension survives.
		fileName = fileName.trim();
		// For example, the 20-character "abcdefghijklmnopqrst" becomes the 17-character
		// "abcdefgh...opqrst".
		if (fileName.length() > 14) {
			// 保留前8位和后6位
			fileName = fileName.substring(0, 8) + "..."
					+ fileName.substring(fileName.length() - 6, fileName.length());
		}
		fileName += suffix;
		fileName = toPlainName(fileName);
		try {
			// Plain concatenation, so mSavePath must end with a separator. If the file exists it
			// is deleted; otherwise an empty one is created.
			File mFile = new File(mSavePath + fileName);
			if (mFile.exists()) {
				mFile.delete();
			} else {
				mFile.createNewFile();
			}
		} catch (IOException e) {
			// When creating the file fails with an IOException and the default download path was
			// in use, later paths switch to the internal path; the returned name stays the same.
			if (BasePath.getDownloadPath().equals(mSavePath)) {
				setSavePath(BasePath.getInternalPath());
			}
		} catch (Exception e) {
			Log.e("FileSeed.getUnexistName exception", e.getMessage());
		}
		return fileName;
	}

	/**
	 * 
	 * @param fileName
	 *            包括后缀扩展名
	 * @return
	 */
	public String getUnexistName(String fileName) {
		// The single-argument form keeps the name whole, with no truncation, and expects any
		// extension to be part of it already.
		if (fileName == null || fileName.length() == 0) {
			fileName = mURL.hashCode() + "";
		}
		fileName = toPlainName(fileName.trim());
		try {
			File mFile = new File(mSavePath + fileName);
			if (mFile.exists()) {
				mFile.delete();
			} else {
				mFile.createNewFile();
			}

		} catch (IOException e) {
			if (BasePath.getDownloadPath().equals(mSavePath)) {
				setSavePath(BasePath.getInternalPath());
			}
		} catch (Exception e) {
			Log.e("FileSeed.getUnexistName exception", e.getMessage());
		}
		return fileName;
	}

	/**
	 * 文件名只作为保存目录下的单个文件名使用
	 */
	private String toPlainName(String fileName) {
		// Replacing both separator kinds keeps the name a single entry inside the save directory.
		// Empty, "." and ".." names fall back to the URL's hash code, which may be negative, e.g.
		// "-12345".
		String name = fileName.replace('/', '_').replace('\\', '_');
		if (name.length() == 0 || name.equals(".") || name.equals("..")) {
			name = mURL.hashCode() + "";
		}
		return name;
	}

	/**
	 * 未给定文件名时由URL生成文件名
	 */
	private String getAppropriateName(String fileName) {
		if (null == fileName) {
			String url = null;
			try {
				URL u = new URL(mURL);
				// The query is removed by plain text replacement. If the URL cannot be parsed, url
				// stays null and the whole URL is used instead.
				url = mURL.replace("?" + u.getQuery(), "");
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			if (null == url)
				url = mURL;
			String temp;
			int location = url.lastIndexOf("/");
			// The text after the last slash is used only if a slash exists and is not the final
			// character; otherwise the whole original URL is taken.
			if (-1 != location && location < url.length() - 1)
				temp = url.substring(location + 1);
			else
				temp = mURL;

			String mSuffix = "";
			location = temp.lastIndexOf(".");
			// A dot at index 0 is not treated as a suffix. For example, "app.apk" splits into
			// "app" and ".apk", while ".cfg" stays whole.
			if (location > 0) {
				mSuffix = temp.substring(location);
				fileName = temp.substring(0, location);
			} else {
				fileName = temp;
			}
			return getUnexistName(fileName, mSuffix);
		}
		return getUnexistName(fileName);
	}

	public String getURL() {
		return mURL;
	}

	public void setURL(String mURL) {
		this.mURL = mURL;
	}

	public String getFileName() {
		return mFileName;
	}

	public void setFileName(String mFileName) {
		this.mFileName = mFileName;
	}

	public String getSavePath() {
		return mSavePath;
	}

	public void setSavePath(String mSavePath) {
		this.mSavePath = mSavePath;
	}

	/**
	 * Joins the directory and name directly, relying on the save path ending with a separator.
	 */
	public String getAbsolutePath() {
		return mSavePath + mFileName;
	}

	public long getFileSize() {
		return mFileSize;
	}

	public void setFileSize(long mFileSize) {
		this.mFileSize = mFileSize;
	}

	public long getTime() {
		return mTime;
	}

	public long getuLoadedSize() {
		return uLoadedSize;
	}

	public void setuLoadedSize(long uLoadedSize) {
		this.uLoadedSize = uLoadedSize;
	}

	private void setTime(long mTime) {
		this.mTime = mTime;
	}

	public long getLoadedSize() {
		return mLoadedSize;
	}

	public void setLoadedSize(long mLoadedSize) {
		this.mLoadedSize = mLoadedSize;
	}

	public boolean isLoadFinish() {
		// Compares exact byte counts. A task whose size is still unknown (-1) with 0 bytes loaded
		// is therefore not finished.
		return (mFileSize == mLoadedSize);
	}

	public int getState() {
		return mState;
	}

	public double getSpeed() {
		return mSpeed;
	}

	public void setSpeed(double mSpeed) {
		this.mSpeed = mSpeed;
	}

	public void setState(int mState) {
		// Both stop and error bump the coding by one, e.g. 3 to 4, and zero the speed before the
		// new state is stored.
		if (mState == DOWNLOAD_STOP) {
			this.setCoding(this.loadCoding + 1);
			this.setSpeed(0);
		}
		if (mState == DOWNLOAD_ERROR) {
			this.setCoding(this.loadCoding + 1);
			this.setSpeed(0);
		}
		this.mState = mState;
	}

	public boolean isState(int mState) {
		// Returns true if any bit is shared, so isState(DOWNLOADING | DOWNLOAD_WAITING) matches
		// either state.
		return ((this.mState & mState) != 0);
	}

	public int getCoding() {
		return loadCoding;
	}

	public void setCoding(int loadcoding) {
		this.loadCoding = loadcoding;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public long getuTime() {
		return uTime;
	}

	public void setuTime(long uTime) {
		this.uTime = uTime;
	}

	public void setTag(Object mTag) {
		this.mTag = mTag;
	}

	public Object getTag() {
		return mTag;
	}

}
