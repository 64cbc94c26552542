/*
 * Holds one topic: its unit id and title, set from a reply and read back through the getters.
 */
package com.talnotor.music.vo;

import java.io.Serializable;

/**
 * <b>类名</b>:TopicVO.java  <br>
 * <b>简介</b>:专题   <br>
 */
public class TopicVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int unitId=0;//专题ID
	private String title=null;//专题名称

	public int getUnitId() {
		return unitId;
	}

	public void setUnitId(int unitId) {
		this.unitId = unitId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
