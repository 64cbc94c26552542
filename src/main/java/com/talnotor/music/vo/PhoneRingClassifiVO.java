/*
 * Holds one ringtone category from the server: its id, name, ringtone count and picture address.
 * Count and picture only have setters here, so they can be filled in but not read back.
 */
package com.talnotor.music.vo;

import java.io.Serializable;

/**
 * <b>类名</b>:PhoneRingClassifiVO.java  <br>
 * <b>简介</b>:铃声分类   <br>
 */
public class PhoneRingClassifiVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int typeId=0;//分类ID
	private String typeName=null;//分类名称
	private String nums=null;//铃声数量
	private String picurl=null;//图片地址

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

}
