/*
 * Fetches a page of rings over the network and parses the XML reply into PhoneRingVO objects,
 * accepting two tag layouts: "Ring" with mid, mname, downcount and filepath, or "ring" with
 * infoid, title, totaldown and datname. A shared instance from getInstance supplies the paging
 * object; each fetch parses into a fresh instance. Inside a topic element, a name or title tag
 * fills topicTitle instead of the current ring.
 */
package com.talnotor.music.bll;

import android.content.Context;
import android.util.Log;

import com.talnotor.music.vo.PhoneRingVO;
import com.app.common.bll.BllObject;
import com.app.common.bll.BllXmlPull;
import com.app.common.utils.UConvert;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据分类ID获取铃声列表的私有类
 */
public class PhoneRingDownloadBll extends BllXmlPull implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private static PhoneRingDownloadBll prdb=null;

	/**
	 * Lazily creates one shared instance; the check has no locking.
	 */
	public static PhoneRingDownloadBll getInstance(){
		if(prdb==null){
			prdb=new PhoneRingDownloadBll();
		}
		return prdb;
	}
	
	public List<PhoneRingVO> phoneRingVOlist=new ArrayList<PhoneRingVO>();
	
	private String topicTitle=null;
	
	private int unitId=0;
	
	private boolean isTopic=false;
     
	private PhoneRingVO prVo=null;
 
	/*单例模式 构造方法设为私有方法*/
	private PhoneRingDownloadBll(){}
	
	private PhoneRingDownloadBll(InputStream inputStream) throws Exception{super(inputStream);}
	
	/**
	 * Called on the shared instance: its mPage is set to the requested page, then passed along
	 * with a fresh parser, so the results land in that parser's list. A null param sends an empty
	 * query string.
	 */
	public PhoneRingDownloadBll getInfo(Context context,String url,String param,int PageCount){
		PhoneRingDownloadBll prdb=new PhoneRingDownloadBll();
		//拼接访问网络的参数
		StringBuilder sb=new StringBuilder();
		if(param!=null){
			sb.append(param);
		}
		Log.v("myLog", "url = " + url);
		Log.v("myLog", "params = " + sb.toString());
		
		// Without a paging object the page number is not sent and the fetch runs unpaged.
		if(mPage!=null)mPage.setP(PageCount);
		BllXmlPull obj=BllObject.Get(prdb, context, url,sb.toString() , mPage);
		return (PhoneRingDownloadBll)obj;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	protected void startTag(String tag) throws Exception {
		super.startTag(tag);
		// isTopic stays true until the topic tag closes, so every mname or title read in between
		// is taken as the topic title.
		if ("topic".equals(tag)) {
			isTopic = true;
        }else if("unitid".equals(tag)){
            unitId=getTextInt();
		}else if ("Ring".equals(tag)) {
			// Tags after a ring opens write into prVo; a ring tag outside any ring leaves prVo
			// null.
			prVo=new PhoneRingVO();
		} else if ("mid".equals(tag)) {
			prVo.setInfoId(getTextInt());
		} else if ("mname".equals(tag)) {
			if(isTopic){
				topicTitle = getText();
			}else{
				prVo.setTitle(getText());
			}
		}else if("filesize".equals(tag)){
			prVo.setFileSize(getText());
		}else if("downcount".equals(tag)) {
			prVo.setTotalDown(UConvert.ToLong(getText()));
		} else if("classid".equals(tag)){
		    prVo.setClassId(getTextInt());
		} else if ("classname".equals(tag)) {
			prVo.setClassName(getText());
		} else if ("filepath".equals(tag)) {
		    // Only the part after the last dot is kept, so "a/b/x.mp3" gives "mp3"; with no dot,
		    // lastIndexOf is -1 and the whole text is kept.
		    String filepath = getText();
			prVo.setDatName(filepath.substring(filepath.lastIndexOf(".")+1));
		} else if ("downurl".equals(tag)) {
			prVo.setDownUrl(getText());
		} else if("ring".equals(tag)){
			prVo=new PhoneRingVO();
		}else if("infoid".equals(tag)){
			prVo.setInfoId(getTextInt());
		}else if("title".equals(tag)){
			if(isTopic){
				topicTitle = getText();
			}else{
				prVo.setTitle(getText());
			}
		}else if("filesize".equals(tag)){
			
		}else if("totaldown".equals(tag)){
			prVo.setTotalDown(UConvert.ToLong(getText()));
		}else if("datname".equals(tag)){
			prVo.setDatName(getText());
		}else if("downurl".equals(tag)){
			prVo.setDownUrl(getText());
		}
	}

	/**
	 * A ring is appended only when its Ring or ring tag closes, and closing topic turns title
	 * routing back to the rings.
	 */
	@Override
	protected void endTag(String tag) throws Exception {
		super.endTag(tag);
		if ("topic".equals(tag)) {
			isTopic=false;
		} else if("Ring".equals(tag)) {			
			phoneRingVOlist.add(prVo);			
		} else if("ring".equals(tag)){
			phoneRingVOlist.add(prVo);	
		}
	}
	
}
