/*
 * Holds one ringtone from a list reply: its id, title, size, download count, category, file type
 * and download address. Category id and name only have setters, so they can be filled in but not
 * read back.
 */
package com.talnotor.music.vo;

import java.io.Serializable;

/**
 * <b>类名</b>:PhoneRingVO.java  <br>
 * <b>简介</b>:铃声列表中的一首铃声   <br>
 */
public class PhoneRingVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int infoId=0;//铃声ID
	private String title=null;//名称
	/**
	 * Text in bytes, such as "34816"; UConvert.ToLong turns it into a number, or 0 when it is not
	 * one.
	 */
	private String fileSize=null;//文件大小(字节)
	/**
	 * Stored as a long and 0 until set.
	 */
	private long totalDown=0;//下载次数
	private int classId=0;//分类ID
	private String className=null;//分类名称
	private String datName=null;//文件类型
	private String downUrl=null;//下载地址

	public int getInfoId() {
		return infoId;
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public long getTotalDown() {
		return totalDown;
	}

	public void setTotalDown(long totalDown) {
		this.totalDown = totalDown;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getDatName() {
		return datName;
	}

	public void setDatName(String datName) {
		this.datName = datName;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

}
