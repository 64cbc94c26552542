package com.talnotor.music.vo;

import android.view.View;

import java.io.Serializable;

/**
 * <b>类名</b>:PhoneRingInfoVO.java  <br>
 * <b>简介</b>:此类是铃声主页面和榜单里面对应listview适配器的数据Adapter   <br>
 */
public class PhoneRingInfoVO implements Serializable {

	private static final long serialVersionUID = 5810243012424488046L;

	private int infoId=0;//铃声ID
	
	private String musicName=null;//名称
	
	private   String musicSize=null;//大小
	
	private String musicType=null;//类别
	
	private String downloadCount=null;//下载量
	
	private int buttonResourceType=0;//下载标识
	
	private int progressBarVisible=View.INVISIBLE;//进度条是否显示
	
	private int progress=0;
	private int secondProgress=0;
	private String downloadUrl=null;//下载地址
	
	private int playState = 1;
	/**
	 * Serialized together with this item, but the seed's state listener is transient and is not
	 * kept.
	 */
	private FileSeed fileSeed = null;

	public int getInfoId() {
		return infoId;
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

	public String getMusicName() {
		return musicName;
	}

	public void setMusicName(String musicName) {
		this.musicName = musicName;
	}

	public String getMusicSize() {
		return musicSize;
	}

	public void setMusicSize(String musicSize) {
		this.musicSize = musicSize;
	}
	
    /**
     * @return the musicType
     */
    public String getMusicType() {
    	return musicType;
    }

	
    /**
     * @param musicType the musicType to set
     */
    public void setMusicType(String musicType) {
    	this.musicType = musicType;
    }

	public String getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(String downloadCount) {
		this.downloadCount = downloadCount;
	}

	public int getButtonResourceType() {
		return buttonResourceType;
	}

	public void setButtonResourceType(int buttonResourceType) {
		this.buttonResourceType = buttonResourceType;
	}

	public int getProgressBarVisible() {
		return progressBarVisible;
	}

	public void setProgressBarVisible(int progressBarVisible) {
		this.progressBarVisible = progressBarVisible;
	}

	
    /**
     * @return the progress
     */
    public int getProgress() {
    	return progress;
    }

	
    /**
     * @param progress the progress to set
     */
    public void setProgress(int progress) {
    	this.progress = progress;
    }

	
    /**
     * @return the secondProgress
     */
    public int getSecondProgress() {
    	return secondProgress;
    }

	
    /**
     * @param secondProgress the secondProgress to set
     */
    public void setSecondProgress(int secondProgress) {
    	this.secondProgress = secondProgress;
    }

	
    /**
     * @return the downloadUrl
     */
    public String getDownloadUrl() {
    	return downloadUrl;
    }

	
    /**
     * @param downloadUrl the downloadUrl to set
     */
    public void setDownloadUrl(String downloadUrl) {
    	this.downloadUrl = downloadUrl;
    }

	
    /**
     * @return the fileSeed
     */
    public FileSeed getFileSeed() {
    	return fileSeed;
    }

	
    /**
     * @param fileSeed the fileSeed to set
     */
    public void setFileSeed(FileSeed fileSeed) {
    	this.fileSeed = fileSeed;
    }

	
    /**
     * @return the playState
     */
    public int getPlayState() {
    	return playState;
    }

	
    /**
     * @param playState the playState to set
     */
    public void setPlayState(int playState) {
    	this.playState = playState;
    }

}
