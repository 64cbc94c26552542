/*
 * Fetches the search keyword list over the network and parses each keyword element of the XML
 * reply into a SearchKeyVO with its id and word. The object is appended when its keyword element
 * closes.
 */
package com.talnotor.music.bll;

import android.content.Context;

import com.talnotor.music.vo.SearchKeyVO;
import com.app.common.bll.BllObject;
import com.app.common.bll.BllXmlPull;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索list的解析私有类
 */
public class SearchKeyBll extends BllXmlPull implements Serializable {

	private static final long serialVersionUID = -8680670658210510707L;
	
	public List<SearchKeyVO> searchKeyVOList=new ArrayList<SearchKeyVO>();
	
	private SearchKeyVO skVo=null;
	
	public SearchKeyBll(){}
	
	public SearchKeyBll(InputStream inputStream) throws Exception{super(inputStream);}
	
	/**
	 * The query is fixed: downclassid=1 with the other four parameters sent empty, and no paging
	 * object is passed.
	 */
	public static SearchKeyBll getInfo(Context context,String url){
		SearchKeyBll sk=new SearchKeyBll();
		//拼接访问网络的参数
		StringBuilder sb=new StringBuilder();
		sb.append("downclassid=1")
			.append("&downinfoid=")
			.append("&channelkey=")
			.append("&softvs=")
			.append("&network=");
		BllXmlPull obj=BllObject.Get(sk, context, url, sb.toString(), null);
		return (SearchKeyBll)obj;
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
		if("keyword".equals(tag)){
			skVo=new SearchKeyVO();
		}else if("keyid".equals(tag)){
			skVo.setKeyId(getTextInt());
		}else if("word".equals(tag)){
			skVo.setKeyword(getText());
		}
	}

	@Override
	protected void endTag(String tag) throws Exception {
		super.endTag(tag);
		if("keyword".equals(tag)){
			searchKeyVOList.add(skVo);
		}
	}
	
}
