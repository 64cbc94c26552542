/*
 * Fetches the recommendation list over the network and parses each topic element of the XML reply
 * into a RecommendVO. Unit id, title, picture URL, new-or-hot flag and type are read inside a
 * topic, and the object is appended when that topic closes.
 */
package com.talnotor.music.bll;

import android.content.Context;

import com.talnotor.music.vo.RecommendVO;
import com.app.common.bll.BllObject;
import com.app.common.bll.BllXmlPull;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐list的解析私有类
 */
public class RecommendBll extends BllXmlPull {

	private static final long serialVersionUID = 5737223169254964307L;

	public RecommendBll(){}
	
	public RecommendBll(InputStream inputStream) throws Exception{super(inputStream);}
	
	public List<RecommendVO> recommendVOList=new ArrayList<RecommendVO>();
	
	private RecommendVO reVo=null;
	
	/**
	 * The query is fixed: downclassid=1 with downinfoid, channelkey, softvs and network sent
	 * empty, and no paging object is passed.
	 */
	public static RecommendBll getInfo(Context context,String url){
		RecommendBll re=new RecommendBll();
		//拼接访问网络的参数
		StringBuilder sb=new StringBuilder();
		sb.append("downclassid=1")
			.append("&downinfoid=")
			.append("&channelkey=")
			.append("&softvs=")
			.append("&network=");
		BllXmlPull obj=BllObject.Get(re, context, url,sb.toString() , null);
		return (RecommendBll)obj;
	}
	
	/**
	 * Always reports non-empty, whatever the list holds.
	 */
	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	protected void startTag(String tag) throws Exception {
		super.startTag(tag);
		if ("topic".equals(tag)) {
			reVo = new RecommendVO();
		} else if ("unitid".equals(tag)) {
			reVo.setUnitid(getTextInt());
		} else if ("title".equals(tag)) {
			reVo.setTitle(getText());
		} else if ("picurl".equals(tag)) {
			reVo.setPicurl(getText());
		} else if ("neworhot".equals(tag)) {
			reVo.setNeworhot(getTextInt());
		} else if ("type".equals(tag)) {
			reVo.setType(getTextInt());
		}
	}

	@Override
	protected void endTag(String tag) throws Exception {
		// The object is appended only when its topic closes, so a topic left unclosed is not
		// added.
		super.endTag(tag);
		if ("topic".equals(tag)) {
			recommendVOList.add(reVo);
		}
	}

}
