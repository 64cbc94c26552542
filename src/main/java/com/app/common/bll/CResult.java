/*
 * Carries a reply's result code, message and error flag, and lets callers test for success and
 * show the server's message as a toast in one call.
 */
package com.app.common.bll;

import android.content.Context;

import com.app.common.utils.UMessage;

import java.io.Serializable;

/**
 * 服务器返回的结果
 */
public class CResult implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 1: 有数据, 0: 没有更多数据, 小于0: 出错 */
	public int mResultCode = 0;
	public String mResultmsg = null;
	/** 请求失败或服务器报错 */
	public boolean mIsError = false;

	/**
	 * 出错时提示服务器给出的信息
	 */
	public static boolean isSuccess(Context context, CResult result) {
		// A null result counts as failure; a failure with no context or no message shows nothing.
		if (result != null && !result.mIsError) {
			return true;
		}
		if (context != null && result != null && result.mResultmsg != null) {
			UMessage.show(context, result.mResultmsg);
		}
		return false;
	}
}
