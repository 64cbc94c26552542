/*
 * Holds one hot search word and its id; the id has only a setter, so callers read just the word.
 */
package com.talnotor.music.vo;

import java.io.Serializable;

/**
 * <b>类名</b>:SearchKeyVO.java  <br>
 * <b>简介</b>:搜索热词   <br>
 */
public class SearchKeyVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int keyId=0;//热词ID
	private String keyword=null;//热词

	public void setKeyId(int keyId) {
		this.keyId = keyId;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

}
