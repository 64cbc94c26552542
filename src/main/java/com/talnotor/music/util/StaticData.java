/*
 * Global constants and shared static state for the app's screens. It holds server endpoints for
 * ring lists, categories, topics, recommendations and search, along with string tags that name
 * adapter kinds, preset search keywords and the about text. The non-final fields hold runtime
 * state that any class can read or write: screen size, current ring and play list, and the
 * notification manager. Nothing here sets them, so they keep their initial values until other code
 * assigns them.
 */
package com.talnotor.music.util;

import android.app.NotificationManager;

import com.talnotor.music.vo.PhoneRingInfoVO;

import java.util.List;

/**
 * CLASSIFI_DETAIL_LIST_URL and RING_LIST_URL hold the same endpoint string, so both lists are
 * requested from one server page.
 */
public class StaticData {
	//分类列表信息
	public static final String CLASSIFI_DETAIL_LIST_URL = "http://client.lark.example/market/Ring/ringlist.aspx";
	//铃声列表信息
	public static final String RING_LIST_URL = "http://client.lark.example/market/Ring/ringlist.aspx";
	//推荐/分类主页信息(铃声)
	public static final String PHONE_CLASSIFI_LIST_RUL = "http://client.lark.example/market/Ring/class.aspx";
	//推荐铃声列表信息
	public static final String RECOMMEND_RING_LIST_URL = "http://client.lark.example/market/Ring/ringtop.aspx";
	//推荐显示类别列表信息
	public static final String RECOMMEND_TYPE_URL = "http://client.lark.example/market/Ring/ringtoptype.aspx";
	//推荐显示主题列表信息
	public static final String RECOMMEND_TOPIC_URL = "http://csjgs1.solrano.com/ring/UnitList.aspx";
	//主题列表
	public static final String TOPIC_LIST_URL = "http://csjgs1.solrano.com/ring/topiclist.aspx";
	//主题铃声列表
	public static final String TOPIC_DETAIL_LIST_URL = "http://csjgs1.solrano.com/ring/tlist1.aspx";
	//搜素铃声列表信息
	public static final String SEARCH_DETAIL_LIST_URL = "http://client.lark.example/market/Ring/search.aspx";
	//搜素关键字列表
	public static final String SEARCH_KEY_LIST_URL = "http://csjgs1.solrano.com/ring/keyword.aspx";
	
	/**
	 * Adapter tags are compared by value; each one's value is its own constant name in lower case.
	 */
	public static final String ARRAY_ADAPTER = "array_adapter";
	//铃声下载界面
	public static final String PHONE_RING_DOWNLOAD_ADAPTER = "phone_ring_download_adapter";
	//铃声下载界面
	public static final String PHONE_RING_DOWNLOAD_BY_TYPE_ADAPTER = "phone_ring_download_by_type_adapter";
	//铃声下载界面
	public static final String PHONE_RING_DOWNLOAD_BY_TOPIC_ADAPTER = "phone_ring_download_by_topic_adapter";
	//铃声下载界面
	public static final String PHONE_RING_DOWNLOAD_BY_SEARCH_ADAPTER = "phone_ring_download_by_search_adapter";
	//铃声下载管理界面
	public static final String PHONE_RING_DOWNLOAD_MANAGER_ADAPTER = "phone_ring_download_manager_adapter";
	
	/**
	 * Not final, so the array and its entries can be replaced at runtime.
	 */
	public static String[] searchKeys = {
		"最炫民族风", "爱情买卖", "我叫MT", "梦幻迪士尼", "凤凰传奇",	"明星", "搞笑",
		"闹铃", "方言", "伦敦奥运", "萌", "短信提示音", "恐怖铃声",	"伤不起", "海贼王",
		"火影忍者",	"爱情公寓", "中国好声音", "江南style"
	};
	//音乐菜单是否需要自定时消失
	public static boolean menuShowDelay = true;

	/**
	 * Stays 0 until other code stores the screen size, so anything reading it earlier gets 0.
	 */
	public static int width = 0;	//宽度
	public static int height = 0;	//高度
	
	/**
	 * Null until a screen stores the selected ring; musicList below is also null until set.
	 */
	public static PhoneRingInfoVO priVo = null; //当前铃声VO
	public static List<PhoneRingInfoVO> musicList = null; //自定义当前列表
	
	public static NotificationManager mNotificationManager = null;	//通知栏
	
	public static String about ="　　云雀铃声是云雀网铃声频道推出的安卓手机专用客户端，云雀铃声为您提供华语/欧美/日韩/舞曲/搞笑等各类MP3手机铃声试听与下载并设置为来电铃声、短信铃声、闹钟铃声。\n\n 主要功能：\n-各类最新最潮的炫酷铃声；\n-铃声搜索，你想要的都有；\n-铃声试听，好铃声先试听；\n-来电/短信/闹钟铃声设置；\n-音乐库轻松管理本地铃声；\n-铃声分享，分享你的心情。";

}
