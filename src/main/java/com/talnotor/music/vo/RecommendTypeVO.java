/*
 * Holds one recommend category: an id and a display name, 0 and null until set from a reply.
 */
package com.talnotor.music.vo;

import java.io.Serializable;

/**
 * <b>类名</b>:RecommendTypeVO.java  <br>
 * <b>简介</b>:推荐类别   <br>
 */
public class RecommendTypeVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int typeId=0;//类别ID
	private String typeName=null;//类别名称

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

}
