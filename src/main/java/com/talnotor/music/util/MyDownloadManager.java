/*
 * Keeps the persisted map of downloaded and downloading ring tones, keyed by info id, behind a
 * lazily created singleton. Loading reads the serialized map, drops entries whose file no longer
 * exists and resets their play state. Saving writes the map and discards the instance, so the next
 * getInstance reloads and prunes it again. The static helpers add and remove entries and split the
 * map into finished and unfinished lists by the file seed's state.
 */
package com.talnotor.music.util;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.talnotor.music.task.DownloadTask;
import com.talnotor.music.vo.FileSeed;
import com.talnotor.music.vo.PhoneRingInfoVO;
import com.app.common.config.BasePath;
import com.app.common.utils.UObjectIO;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * 下载管理
 */
public class MyDownloadManager {

	private static MyDownloadManager myDownloadManager = null;
	/**
	 * The file the whole map is serialized to with UObjectIO.
	 */
	private static final String NEW_PATH	= BasePath.DATA_EXSTORAGE_PATH + "downloadMap.dat";
	
	/** 下载列表（此列表中有已经下载完成和未下载完成的） **/
	public Map<Integer, PhoneRingInfoVO> downloadMap	= null;
	
	/**
	 * Each new instance starts from what is on disk, not from an empty map.
	 */
	protected MyDownloadManager() {
		downloadMap = readFromFile();
	}

	public static MyDownloadManager getInstance() {
		if (myDownloadManager == null) {
			myDownloadManager = new MyDownloadManager();
		}
		return myDownloadManager;
	}

	/*
	 * 保存进文件
	 */
	public synchronized void saveToFile() {
		UObjectIO.saveObject(downloadMap, NEW_PATH);
		// Dropping the instance makes the next getInstance call rebuild the map with readFromFile.
		myDownloadManager = null;
	}

	/*
	 * 从文件读取
	 * @return
	 */
	public static Map<Integer, PhoneRingInfoVO> readFromFile() {
		Map<Integer, PhoneRingInfoVO> downloadMap	= (Map<Integer, PhoneRingInfoVO>) UObjectIO
				.readObject(NEW_PATH);
		// A null from readObject starts an empty map, so callers never get null.
		if (downloadMap == null) {
			downloadMap = new HashMap<Integer, PhoneRingInfoVO>();
		}
		
		// Keys are collected and removed after the loop, because removing from the map while
		// iterating its key set throws ConcurrentModificationException.
		List<Integer> deleteKeyList = new ArrayList<Integer>();
		
		Set<Integer> keys	= downloadMap.keySet();
		Iterator<Integer> iterator	= keys.iterator();
		while (iterator.hasNext()) {
			Integer key	= iterator.next();
			PhoneRingInfoVO v = downloadMap.get(key);
			Log.v("myLog", "***********readFromFile()**************");
			Log.v("myLog", "key = " + key);
			Log.v("myLog", "v.getListViewTitle() = " + v.getMusicName());
			Log.v("myLog", "v.getButtonResourceType() = " + v.getButtonResourceType());
			Log.v("myLog", "********************************");
			
			// An unfinished download's data is in its temp file until it is renamed.
			File file = v.getFileSeed() != null && !v.getFileSeed().isState(FileSeed.DOWNLOAD_FINISH) ? new File(v.getFileSeed().getAbsolutePath())
					: new File(BasePath.DATA_EXSTORAGE_DOWN + v.getMusicName() + "." + v.getMusicType());
			// For example, a finished entry named "a" with type "mp3" whose DATA_EXSTORAGE_DOWN +
			// "a.mp3" is missing gets dropped from the map.
			if (!file.exists()) {
				deleteKeyList.add(key);
			}
			// 初始化为默认
			v.setPlayState(1);
			// The reset is applied to every loaded entry, including those about to be removed.
			v.setSecondProgress(0);
		}
		
		for (int i = 0; i < deleteKeyList.size(); i++) {
			downloadMap.remove(deleteKeyList.get(i));
		}
		
		return downloadMap;
	}

	/**
	 * 下载音乐
	 * @param context
	 * @param priVo
	 */
	public static void downloadMusic(Context context,PhoneRingInfoVO priVo){
		// An existing entry with the same info id is replaced.
		getInstance().downloadMap.put(priVo.getInfoId(), priVo);
		new DownloadTask(context,  priVo.getFileSeed());
	}
	
	/**
	 * 删除单个音乐
	 * @param priVo
	 */
	public static void deleteMusic(PhoneRingInfoVO priVo){
		// Requires a non-null file seed, unlike the list helpers. The file on disk is not touched
		// here.
		priVo.getFileSeed().setState(FileSeed.UNKNOW);
		priVo.getFileSeed().setLoadedSize(0);
		priVo.setButtonResourceType(0);
		priVo.setProgress(0);
		priVo.setProgressBarVisible(View.INVISIBLE);
		// Only the in-memory map changes. The file is rewritten only when saveToFile runs.
		getInstance().downloadMap.remove(priVo.getInfoId());
	}
	
	/**
	 *  未完成列表
	 */
	public static List<PhoneRingInfoVO> getNotFinishList(){
		// The order follows the map's key iteration and is not sorted.
		List<PhoneRingInfoVO> list = new ArrayList<PhoneRingInfoVO>();
		Set<Integer> set = getInstance().downloadMap.keySet();
		Iterator<Integer> iterator = set.iterator();
		while(iterator.hasNext()){
			Integer key = iterator.next();
			PhoneRingInfoVO priVo = getInstance().downloadMap.get(key);
			// DOWNLOAD_FINISH splits finished from unfinished; entries with no file seed appear in
			// neither list.
			if(priVo.getFileSeed() != null && !priVo.getFileSeed().isState(FileSeed.DOWNLOAD_FINISH)){
				list.add(priVo);
			}
		}
		
		return list;
	}
	
	/**
	 * 获取已完成列表
	 */
	public static List<PhoneRingInfoVO> getFinishList(){
		List<PhoneRingInfoVO> list = new ArrayList<PhoneRingInfoVO>();
		Set<Integer> set = getInstance().downloadMap.keySet();
		Iterator<Integer> iterator = set.iterator();
		while(iterator.hasNext()){
			Integer key = iterator.next();
			PhoneRingInfoVO priVo = getInstance().downloadMap.get(key);
			// Entries in any state other than DOWNLOAD_FINISH go to getNotFinishList instead.
			if(priVo.getFileSeed() != null && priVo.getFileSeed().isState(FileSeed.DOWNLOAD_FINISH)){
				list.add(priVo);
			}
		}
		
		return list;
	}

}
