/*
 * Parses an XML reply with a pull parser into this object: parse walks every event, hands each
 * start tag to startTag and each end tag to endTag, and subclasses override both hooks to fill
 * their own fields while calling up for the shared tags. The common result and paging tags land in
 * mResult and mPage, and a negative result code marks the result as an error once the document
 * ends.
 */
package com.app.common.bll;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.Serializable;

/**
 * XML应答的解析基类。所有应答都带有结果与分页标签:
 * resultcode, resultmsg, p, pagesize, total; 子类在startTag/endTag中读取自己的标签。
 */
public abstract class BllXmlPull implements Serializable {
	private static final long serialVersionUID = 1L;

	public CResult mResult = new CResult();
	public CPage mPage = new CPage();

	/**
	 * Transient, so it is not serialized; the text helpers read through it and are meant to be
	 * called from the tag hooks while parse runs.
	 */
	private transient XmlPullParser mParser = null;

	public BllXmlPull() {
	}

	public BllXmlPull(InputStream inputStream) throws Exception {
		parse(inputStream);
	}

	public abstract boolean isEmpty();

	/**
	 * A hook that reads the element's text leaves the parser on its end tag, so endTag is still
	 * called for it.
	 */
	public void parse(InputStream inputStream) throws Exception {
		mParser = Xml.newPullParser();
		mParser.setInput(inputStream, "UTF-8");
		for (int type = mParser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = mParser.next()) {
			if (type == XmlPullParser.START_TAG) {
				startTag(mParser.getName());
			}
			if (mParser.getEventType() == XmlPullParser.END_TAG) {
				endTag(mParser.getName());
			}
		}
		// For example resultcode -1 sets mIsError, while 0 or 1 leaves it false.
		if (mResult.mResultCode < 0) {
			mResult.mIsError = true;
		}
	}

	protected void startTag(String tag) throws Exception {
		if ("resultcode".equals(tag)) {
			mResult.mResultCode = getTextInt();
		} else if ("resultmsg".equals(tag)) {
			mResult.mResultmsg = getText();
		} else if ("p".equals(tag)) {
			mPage.setP(getTextInt());
		} else if ("pagesize".equals(tag)) {
			mPage.setPagesize(getTextInt());
		} else if ("total".equals(tag)) {
			mPage.setTotal(getTextInt());
		}
	}

	protected void endTag(String tag) throws Exception {
	}

	protected String getText() throws Exception {
		return mParser.nextText().trim();
	}

	/**
	 * 不是数字时返回0
	 */
	protected int getTextInt() throws Exception {
		// Text is trimmed by getText first, so " 12 " gives 12, while "" or "abc" gives 0.
		try {
			return Integer.parseInt(getText());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
