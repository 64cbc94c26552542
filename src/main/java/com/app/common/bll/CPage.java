/*
 * Holds the paging state of a list request: page number, page size (10 unless set) and total
 * count, filled from reply tags and sent back as query parameters.
 */
package com.app.common.bll;

import java.io.Serializable;

/**
 * 分页信息: 页码从0开始
 */
public class CPage implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final int PAGE_SIZE = 10;

	private int mP = 0;
	private int mPagesize = PAGE_SIZE;
	private int mTotal = 0;

	public int getP() {
		return mP;
	}

	public void setP(int p) {
		mP = p;
	}

	public int getPagesize() {
		return mPagesize;
	}

	public void setPagesize(int pagesize) {
		mPagesize = pagesize;
	}

	public int getTotal() {
		return mTotal;
	}

	public void setTotal(int total) {
		mTotal = total;
	}
}
