/*
 * Keeps the download queue (mList) and the finished history (mFinishedList) in one process-wide
 * instance. getInstance loads it once from a serialized file, and Init drops entries whose files
 * are gone and stops unfinished ones. Starting and resuming tasks caps the number of DOWNLOADING
 * seeds in mList at three; the rest are set to waiting. Lookups scan the queue first and the
 * finished list second, and saveToFile writes the whole object back to the same file.
 */
package com.app.download.bean;

import com.app.common.config.BasePath;
import com.app.common.utils.UObjectIO;

import java.io.File;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 下载控制列表
 * 
 * 本类用来保存与读取下载队列与历史记录列表
 */
public class RecodeInfo implements Serializable {
	private static final long serialVersionUID = -7561751879361536011L;
	/**
	 * Computed once when the class loads, from the internal storage path.
	 */
	private static final String ABSOLUTEPATH = BasePath.getInternalPath() + "fileSeed.dat";
	private List<FileSeed> mList = new LinkedList<FileSeed>();
	private List<FileSeed> mFinishedList = new LinkedList<FileSeed>();

	private static RecodeInfo recodeInfo;

	private RecodeInfo() {
	}

	/**
	 * Shares the other instance's list objects rather than copying them.
	 */
	private RecodeInfo(RecodeInfo recodeInfo) {
		this.mList = recodeInfo.mList;
		this.mFinishedList = recodeInfo.mFinishedList;
	}

	public int getDealingCount() {
		return this.mList.size();
	}

	public int getFinishCount() {
		return this.mFinishedList.size();
	}

	public List<FileSeed> getLoadingList() {
		List<FileSeed> list = new LinkedList<FileSeed>();
		for (FileSeed mFileSeed : mList) {
			if (mFileSeed.isState(FileSeed.DOWNLOADING)) {
				list.add(mFileSeed);
			}
		}
		return list;
	}

	public int getLoadingListSize() {
		int cnt = 0;
		for (FileSeed fs : mList) {
			if (fs.isState(FileSeed.DOWNLOADING)) {
				++cnt;
			}
		}
		return cnt;
	}

	/**下载等待 重新开启
	 * @return 开始下载的FileSeed,无则返回null
	 */
	public FileSeed resumeOneWatingFileSeed() {
		int tempDownLoadingSize = getLoadingListSize();
		// Fewer than three active downloads frees a slot; the first waiting seed in list order is
		// promoted, and only one per call.
		if (tempDownLoadingSize < 3) {
			for (FileSeed tempFileSeed : mList) {
				if (tempFileSeed.isState(FileSeed.DOWNLOAD_WAITING)) {
					tempFileSeed.setState(FileSeed.DOWNLOADING);
					return tempFileSeed;
				}
			}
		}
		return null;
	}

	/**
	 * 实际上最底层的开始下载方法
	 * 
	 * 不在列表中则加入列表,下载数已满时进入等待状态
	 * 
	 * @param fs
	 * @return 开始下载的FileSeed,等待下载或为空时返回null
	 */
	public synchronized FileSeed downloadFileSeed(FileSeed fs) {
		if (fs == null)
			return null;
		// contains uses equals, which FileSeed does not override, so a seed counts as listed only
		// if the same object is already there.
		if (!mList.contains(fs)) {
			mList.add(fs);
		}
		// The count includes fs itself if it is already DOWNLOADING. For example, with two others
		// active the count is 2, so fs starts and its coding goes from, say, 0 to 1.
		int tempDownLoadingSize = getLoadingListSize();
		if (tempDownLoadingSize >= 3) {
			fs.setState(FileSeed.DOWNLOAD_WAITING);
			return null;
		} else {
			fs.setState(FileSeed.DOWNLOADING);
			fs.setCoding(fs.getCoding() + 1);
			return fs;
		}
	}

	/**
	 * 获取FinishedList中元素
	 * 
	 * @param location
	 * @return
	 */
	public FileSeed FinishGet(int location) {
		// A location at or past the end gives null instead of an exception.
		return (location > mFinishedList.size() - 1) ? null : mFinishedList
				.get(location);
	}

	public FileSeed NotFinishGet(int location) {
		return (location > mList.size() - 1) ? null : mList.get(location);
	}

	/**
	 * 通过srcURL和name判断任务是否已存在
	 * 
	 * @param srcURL
	 * @param name
	 * @return 返回已经存在的任务
	 */
	public FileSeed isExisted(String srcURL, String name) {
		for (FileSeed fs : mList) {
			if (fs.getURL().equals(srcURL) && fs.getFileName().equals(name)) {
				return fs;
			}
		}
		for (FileSeed fs : mFinishedList) {
			if (fs.getURL().equals(srcURL) && fs.getFileName().equals(name)) {
				return fs;
			}
		}
		return null;
	}

	public FileSeed isExisted(String srcURL) {
		for (FileSeed fs : mList) {
			if (fs.getURL().equals(srcURL)) {
				return fs;
			}
		}
		for (FileSeed fs : mFinishedList) {
			if (fs.getURL().equals(srcURL)) {
				return fs;
			}
		}
		return null;
	}

	/**
	 * 通过文件完整路径判断任务是否已存在
	 * 
	 * @param path
	 * @return 返回已经存在的任务
	 */
	public FileSeed isExistedByPath(String path) {
		for (FileSeed fs : mList) {
			// Compares the full path case-insensitively, against the same concatenation that
			// getAbsolutePath uses.
			if ((fs.getSavePath() + fs.getFileName()).equalsIgnoreCase(path)) {
				return fs;
			}
		}
		for (FileSeed fs : mFinishedList) {
			if ((fs.getSavePath() + fs.getFileName()).equalsIgnoreCase(path)) {
				return fs;
			}
		}
		return null;
	}

	public FileSeed isExistedByName(String fileName, boolean hasTimeExcept) {
		for (FileSeed fs : mList) {
			// The name is matched by suffix. With hasTimeExcept set, only seeds created or reset
			// within the last 86,400,000 ms (24 hours) qualify.
			if (fs.getFileName().endsWith(fileName)) {
				if (!hasTimeExcept
						|| (System.currentTimeMillis() - fs.getTime() < (1000 * 3600 * 24))) {
					return fs;
				}
			}
		}
		for (FileSeed fs : mFinishedList) {
			if (fs.getFileName().endsWith(fileName)) {
				if (!hasTimeExcept
						|| (System.currentTimeMillis() - fs.getTime() < (1000 * 3600 * 24))) {
					return fs;
				}
			}
		}
		return null;
	}

	/**
	 * 将FileSeed从未完成列表移至完成列表
	 * 
	 * @param fileSeed
	 */
	public void removeToFinished(FileSeed fileSeed) {
		// Removing the seed from both lists first keeps it from appearing twice in the finished
		// list.
		remove(fileSeed);
		mFinishedList.add(fileSeed);
	}

	/**
	 * 移除列表中的fileSeed元素
	 */
	public void remove(FileSeed fileSeed) {
		if (mList.contains(fileSeed)) {
			mList.remove(fileSeed);
		}
		if (mFinishedList.contains(fileSeed)) {
			mFinishedList.remove(fileSeed);
		}
	}

	public synchronized void saveToFile() {
		UObjectIO.saveObject(this, ABSOLUTEPATH);
	}

	/**
	 * 从自身的固定路径初始化文件信息列表
	 */
	public static RecodeInfo readFromFile() {
		RecodeInfo ri = (RecodeInfo) UObjectIO.readObject(ABSOLUTEPATH);
		Init(ri);
		return ri;
	}

	public static RecodeInfo getInstance() {
		if (recodeInfo != null)
			return recodeInfo;
		// Once cached, the instance is never reread; a null result from reading the file falls
		// back to an empty instance.
		RecodeInfo ri = readFromFile();
		if (ri == null) {
			ri = new RecodeInfo();
		}
		recodeInfo = ri;
		return ri;
	}

	/**
	 * 确定所有数据可用性,文件不存在的任务被移除 finish下载完成移至完成列表
	 * waiting等待下载，downloading下载中进行stop操作 stop下载停止，error下载错误不变
	 */
	private static void Init(RecodeInfo ri) {
		if (ri == null) {
			return;
		}
		// Lists read from an older or partial file may be null, so they are replaced with empty
		// lists.
		if (ri.mList == null) {
			ri.mList = new LinkedList<FileSeed>();
		}
		if (ri.mFinishedList == null) {
			ri.mFinishedList = new LinkedList<FileSeed>();
		}

		Iterator<FileSeed> it = ri.mList.iterator();
		while (it.hasNext()) {
			FileSeed fs = it.next();
			File file = new File(fs.getSavePath() + fs.getFileName());
			if (file.exists()) {
				// 下载完成
				if (fs.isState(FileSeed.DOWNLOAD_FINISH)) {
					it.remove();
					ri.mFinishedList.add(fs);
				} else if (fs.isState(FileSeed.DOWNLOAD_WAITING)
						|| fs.isState(FileSeed.DOWNLOADING)) {
					// 取消下载
					fs.setState(FileSeed.DOWNLOAD_STOP);
				}
				/* 不改变任何状态则为下载错误或下载停止的状态 */
				fs.setOpen(false);
				fs.setuLoadedSize(0);
				fs.setuTime(0);
				// Queued seeds lose their per-run counters and open flag; finished seeds below
				// keep their coding.
				fs.setCoding(0);
			} else {
				// 文件已被删除
				it.remove();
			}
		}
		it = ri.mFinishedList.iterator();
		while (it.hasNext()) {
			FileSeed fs = it.next();
			File file = new File(fs.getSavePath() + fs.getFileName());
			if (!file.exists()) {
				// 原已下载成功文件被删除
				it.remove();
			} else {
				fs.setOpen(false);
				fs.setuLoadedSize(0);
				fs.setuTime(0);
			}
		}
	}

}
