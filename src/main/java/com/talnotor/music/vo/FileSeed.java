/*
 * Holds one transfer's URL, file name, sizes, speed, state code and timestamps, and can be
 * serialized; the listener field is transient and is not written. setState records the new state,
 * counts stops and errors in loadCoding with the speed set to zero, then notifies the listener if
 * one is set. The local path is not stored but derived from the URL on each call.
 */
package com.talnotor.music.vo;

import com.talnotor.music.util.MyUtil;

import java.io.Serializable;

/**
 * <b>类名</b>:FileSeed.java  <br>
 * <b>简介</b>:此类用于保存文件的状态、大小路径等数据	<br>
 */
public class FileSeed implements Serializable{
	
	private static final long serialVersionUID = -8064961324762981478L;
	
	/**
	 * The six codes are distinct powers of two (1, 2, 4, 8, 16, 32), so several can be OR-ed into
	 * one mask for isState.
	 */
	public final static int UNKNOW = 1; // 未知
	public final static int DOWNLOADING = 2; // 下载中
	public final static int DOWNLOAD_WAITING = 1 << 2; // 等待下载
	public final static int DOWNLOAD_FINISH = 1 << 3; // 下载完成
	public final static int DOWNLOAD_STOP = 1 << 4; // 下载停止
	public final static int DOWNLOAD_ERROR = 1 << 5; // 下载出现异常
	
	/** 文件下载 URL*/
	private String mURL; 
	/** 文件总大小 */
	private long mFileSize = -1L; 
	/** 文件已经载入大小 */
	private long mLoadedSize = 0L;
	/** 文件下载状态 */
	private int mState = UNKNOW; 
	
	/** 文件已经上传的尺寸 */
	private long uLoadedSize = 0L; 
	/** 文件上传/下载速度 */
	private double mSpeed; 
	
	/** 文件名称 */
	private String mFileName; 
	/** 操作时间 */
	private long mTime; 
	
	/** 文件状态码 */
	private int loadCoding; 
	/** 文件是否保持打开 */
	private boolean isOpen; 
	
	/** 完成时间  */
	private long uTime; 
	/** 文件状态监听 */
	private transient OnStateChangeListener onStateChangeListener = null; 

	public FileSeed(String url){
		this(url, null);
	}
	public FileSeed(String url, String fileName){
		this(url, fileName, null, null, null, null);
	}
	public FileSeed(String url , String fileName , String absolutePath){
		this(url, fileName, absolutePath, null, null, null);
	}
	public FileSeed(String url , String fileName , Long fileSize){
		this(url, fileName, null, null, fileSize, null);
	}
	public FileSeed(String url , String fileName, Long fileSize , OnStateChangeListener onStateChangeListener ){
		this(url, fileName, null, null,fileSize,onStateChangeListener);
	}
	public FileSeed(String url , String fileName, Integer state , OnStateChangeListener onStateChangeListener ){
		this(url, fileName, null, state , null , onStateChangeListener);
	}
	/**
	 * Every other constructor delegates here. A null url becomes an empty string, a null state
	 * becomes UNKNOW and a null size becomes -1. The listener is assigned before setState, so it
	 * hears the initial state.
	 */
	public FileSeed(String url , String fileName, String absolutePath , Integer state,Long fileSize , OnStateChangeListener onStateChangeListener ){
		if(url == null) url = "";
		
		this.onStateChangeListener = onStateChangeListener;
		this.mURL = url;
		this.setTime(System.currentTimeMillis());
		this.setState(state == null ? UNKNOW : state);
		this.setFileSize(fileSize == null ? -1L : fileSize);
		this.setFileName(fileName);
	}
	
	public FileSeed(String url, int state) {
		this(url, null , null , state, null, null);
	}
	
	/**
	 * Clears sizes, speed, state and loadCoding and restamps the time, while URL, name, isOpen,
	 * uTime and the listener are kept. mState is written directly, so no listener call happens.
	 */
	public void reset(){
		this.mFileSize = -1L;
		this.mLoadedSize = 0L;
		this.mState = UNKNOW;
		
		this.uLoadedSize = 0L;
		this.mSpeed = 0;
		this.loadCoding = 0;
		
		this.setTime(System.currentTimeMillis());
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
	
	/**
	 * <b>函数名</b>: getAbsolutePath	<br>
	 * <b>简介</b>:根据URL返回其在本地保存的绝对路径	<br>
	 * <b>返回</b>:String	<br>
	 */
	public String getAbsolutePath(){
		return MyUtil.getAbsolutePath(mURL);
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
	
	/**
	 * <b>函数名</b>: isLoadFinish	<br>
	 * <b>简介</b>: 判断文件是否下载完成	<br>
	 * <b>返回</b>:boolean	<br>
	 */
	public boolean isLoadFinish(){
		// True only when loaded equals total. With size -1 and 0 loaded the result is false, but a
		// total of 0 with 0 loaded reads as finished.
		return this.mFileSize == this.mLoadedSize;
	}
	
	
	public int getState() {
		return mState;
	}

	public double getSpeed() {
		return mSpeed;
	}

	public void setSpeed(double speed) {
		this.mSpeed = speed;
	}



	/**
	 * Example: starting from 0, two stops and one error leave loadCoding at 3. The listener fires
	 * on every call, even when the state is unchanged.
	 */
	public void setState(int state) {
		if(state == DOWNLOAD_STOP){
			setCoding(loadCoding + 1);
			setSpeed(0);
		}
		if(state == DOWNLOAD_ERROR){
			setCoding(loadCoding + 1);
			setSpeed(0);
		}
		this.mState = state;
		if(onStateChangeListener != null){
			onStateChangeListener.onChange(mState);
		}
	}
	
	public boolean isState(int state) {
		// Bitwise test: isState(DOWNLOADING | DOWNLOAD_WAITING) is true in either state, and a
		// mask of 0 always gives false.
		return (this.mState & state) != 0;
	}
	public int getCoding() {
		return loadCoding;
	}
	public void setCoding(int loadCoding) {
		this.loadCoding = loadCoding;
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

	public OnStateChangeListener getOnStateChangeListener() {
		return onStateChangeListener;
	}
	public void setOnStateChangeListener(
			OnStateChangeListener onStateChangeListener) {
		this.onStateChangeListener = onStateChangeListener;
	}

	/**
	 * Serializable, yet the field holding it is transient, so it is null after deserialization.
	 */
	public static interface OnStateChangeListener extends Serializable{
		public void onChange(int newState);
	}
}
