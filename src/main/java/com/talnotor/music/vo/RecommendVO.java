/*
 * Holds one recommended topic: its id, title, picture address, a new-or-hot flag and an action
 * type.
 */
package com.talnotor.music.vo;

import java.io.Serializable;

/**
 * <b>类名</b>:RecommendVO.java  <br>
 * <b>简介</b>:推荐专题   <br>
 */
public class RecommendVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int unitid=0;//专题ID
	private String title=null;//名称
	private String picurl=null;//图片地址
	/**
	 * 1 marks new and 2 hot; the default 0 is neither of them.
	 */
	private int neworhot=0;//1-新 2-热
	/**
	 * 0 opens the topic's ringtones and is the default.
	 */
	private int type=0;//0-打开专题铃声

	public int getUnitid() {
		return unitid;
	}

	public void setUnitid(int unitid) {
		this.unitid = unitid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public int getNeworhot() {
		return neworhot;
	}

	public void setNeworhot(int neworhot) {
		this.neworhot = neworhot;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
