/*
 * Fetches a page of ring types over the network and parses each ringtype element of the XML reply
 * into a RecommendTypeVO with its id and name. The shared instance from getInstance supplies the
 * paging object, while each fetch parses into a fresh instance.
 */
package com.talnotor.music.bll;

import android.content.Context;

import com.talnotor.music.vo.RecommendTypeVO;
import com.app.common.bll.BllObject;
import com.app.common.bll.BllXmlPull;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐list的解析私有类
 */
public class RecommendListBll extends BllXmlPull {

	private static final long serialVersionUID = -51976913132959742L;

	private static RecommendListBll rlb=null;
    
	/**
	 * Lazily creates one shared instance; the check has no locking.
	 */
	public static RecommendListBll getInstance(){
		if(rlb==null){
			rlb=new RecommendListBll();
		}
		return rlb;
	}
	
	public RecommendListBll(){}
	
	public RecommendListBll(InputStream inputStream) throws Exception{super(inputStream);}
	
	public List<RecommendTypeVO> rtVoList=new ArrayList<RecommendTypeVO>();
	
	private RecommendTypeVO rtVo=null;  
	
	/**
	 * Sends an empty query string and this instance's mPage set to the requested page. The results
	 * land in the fresh parser's rtVoList, not in the shared instance's own list.
	 */
	public RecommendListBll getInfo(Context context,String url,int PageCount){
		RecommendListBll rlb=new RecommendListBll();
		if(mPage!=null)mPage.setP(PageCount);
		BllXmlPull obj=BllObject.Get(rlb, context, url,"" , mPage);
		return (RecommendListBll)obj;
	}
	
	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	protected void startTag(String tag) throws Exception {
		super.startTag(tag);
		if("ringtype".equals(tag)){
			rtVo=new RecommendTypeVO();
		}else if("typeid".equals(tag)){
			rtVo.setTypeId(getTextInt());
		}else if("typename".equals(tag)){
			rtVo.setTypeName(getText());
		}
	}

	@Override
	protected void endTag(String tag) throws Exception {
		super.endTag(tag);
		if("ringtype".equals(tag)){
			rtVoList.add(rtVo);
		}
	}
	
}
