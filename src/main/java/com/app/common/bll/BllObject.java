package com.app.common.bll;

import android.content.Context;

import com.app.common.net.UHttp;
import com.app.common.utils.ULog;

import java.io.ByteArrayInputStream;

/**
 * 访问服务器并解析应答
 */
public class BllObject {

	/**
	 * GET url?param, with the page number and size added when page is given, parsed into bll.
	 * Returns null when the request or the parse fails, with bll.mResult marked as an error.
	 */
	public static BllXmlPull Get(BllXmlPull bll, Context context, String url, String param, CPage page) {
		// The '?' is always added, so with no param the paging part starts right after it with
		// '&'.
		StringBuilder sb = new StringBuilder(url).append('?');
		if (param != null) {
			sb.append(param);
		}
		if (page != null) {
			sb.append("&p=").append(page.getP()).append("&pagesize=").append(page.getPagesize());
		}
		try {
			bll.parse(new ByteArrayInputStream(new UHttp().get(sb.toString())));
			return bll;
		} catch (Exception e) {
			ULog.e("BllObject.Get " + sb, e);
			// The error is kept in bll, so a caller holding bll can still show the message after
			// null comes back.
			bll.mResult.mIsError = true;
			bll.mResult.mResultmsg = "网络正忙，请稍后重试！";
			return null;
		}
	}
}
