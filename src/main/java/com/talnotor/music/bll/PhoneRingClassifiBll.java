/*
 * Fetches the ring category list over the network and parses the XML reply into
 * PhoneRingClassifiVO objects. BllObject.Get drives the pull parser, which calls startTag and
 * endTag; prcVo holds the category being built between its opening and closing ringclass tags.
 */
package com.talnotor.music.bll;

import android.content.Context;

import com.talnotor.music.vo.PhoneRingClassifiVO;
import com.app.common.bll.BllObject;
import com.app.common.bll.BllXmlPull;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分类list的解析私有类
 */
public class PhoneRingClassifiBll extends BllXmlPull implements Serializable {

	private static final long serialVersionUID = -4037087469627250174L;
	
	public List<PhoneRingClassifiVO> phoneRingClassifiList=new ArrayList<PhoneRingClassifiVO>();
	private PhoneRingClassifiVO prcVo=null;
	
	public PhoneRingClassifiBll(){}
	
	public PhoneRingClassifiBll(InputStream inputStream) throws Exception{super(inputStream);}
	
	/**
	 * The query is fixed: downclassid=1 with downinfoid, channelkey, softvs and network all sent
	 * empty. The parser passed in is fresh, so its list starts empty, and the object BllObject.Get
	 * returns is cast back to this type.
	 */
	public static PhoneRingClassifiBll getInfo(Context context,String url){
		PhoneRingClassifiBll prc=new PhoneRingClassifiBll();
		//拼接访问网络的参数
		StringBuilder sb=new StringBuilder();
		sb.append("downclassid=1")
			.append("&downinfoid=")
			.append("&channelkey=")
			.append("&softvs=")
			.append("&network=");
		BllXmlPull obj=BllObject.Get(prc, context, url,sb.toString() , null);
		return (PhoneRingClassifiBll)obj;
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
		if("ringclass".equals(tag)){
			prcVo=new PhoneRingClassifiVO();
		}else if("classid".equals(tag)){
			prcVo.setTypeId(getTextInt());
		}else if("classname".equals(tag)){
			prcVo.setTypeName(getText());
		}else if("nums".equals(tag)){
			prcVo.setNums(getText());
		}else if("picurl".equals(tag)){
			prcVo.setPicurl(getText());
		}
	}
	
	@Override
	protected void endTag(String tag) throws Exception {
		// The category is appended only when its ringclass closes, so one left unclosed is not
		// added to the list.
		super.endTag(tag);
		if("ringclass".equals(tag)){
			phoneRingClassifiList.add(prcVo);
		}
	}
	
}
