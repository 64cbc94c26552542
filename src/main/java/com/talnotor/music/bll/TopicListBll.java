/*
 * Fetches a page of topics over the network and parses each topic element of the XML reply into a
 * TopicVO with unit id and title. The class is marked deprecated. The shared instance from
 * getInstance supplies the paging object, while each fetch parses into a fresh instance.
 */
package com.talnotor.music.bll;

import android.content.Context;

import com.talnotor.music.vo.TopicVO;
import com.app.common.bll.BllObject;
import com.app.common.bll.BllXmlPull;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分类铃声列表页列表的解析私有类，该类已不使用。
 */
@Deprecated
public class TopicListBll extends BllXmlPull implements Serializable {

	private static final long serialVersionUID = 8517275609447419933L;

	private static TopicListBll tlb = null;

	/**
	 * Lazily creates one shared instance; the check has no locking.
	 */
	public static TopicListBll getInstance() {
		if (tlb == null) {
			tlb = new TopicListBll();
		}
		return tlb;
	}

	public TopicListBll() {
	}

	public TopicListBll(InputStream inputStream) throws Exception {
		super(inputStream);
	}

	public List<TopicVO> ztVoList = new ArrayList<TopicVO>();

	private TopicVO topVo = null;

	/**
	 * Sends the fixed downclassid=1 query with empty downinfoid, channelkey, softvs and network,
	 * plus this instance's mPage set to the requested page. A null mPage fetches unpaged.
	 */
	public TopicListBll getInfo(Context context, String url, int PageCount) {
		TopicListBll tlb = new TopicListBll();
		StringBuilder sb = new StringBuilder();
		sb.append("downclassid=1").append("&downinfoid=").append("&channelkey=")
				.append("&softvs=").append("&network=");
		if (mPage != null)
			mPage.setP(PageCount);
		BllXmlPull obj = BllObject.Get(tlb, context, url, sb.toString(), mPage);
		return (TopicListBll) obj;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	protected void startTag(String tag) throws Exception {
		super.startTag(tag);
		if ("topic".equals(tag)) {
			topVo = new TopicVO();
		} else if ("unitid".equals(tag)) {
			topVo.setUnitId(getTextInt());
		} else if ("title".equals(tag)) {
			topVo.setTitle(getText());
		}
	}

	@Override
	protected void endTag(String tag) throws Exception {
		super.endTag(tag);
		if ("topic".equals(tag)) {
			ztVoList.add(topVo);
		}
	}

}
