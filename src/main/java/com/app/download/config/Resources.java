/*
 * Holds the names of the drawables and the layout used for download notifications and download
 * lists, as plain strings rather than resource ids. The fields are static but not final, so code
 * can swap in other names at runtime.
 */
package com.app.download.config;

public class Resources {
	public static String notification_icon = "download_icon";//通知栏logo	
	public static String notification_layout = "down_notify";//通知栏样式	
	
	
	public static String list_group_bg ="list_group_bg"; //组的背景	
	public static String down_category_ing = "down_group_ing";// 组的copy
	public static String down_category_finish = "down_group_finish";//组的copy2
	public static String down_group_expand = "down_group_expand";//展开
	public static String down_group_closed = "down_group_close";//关闭
	public static String down_state_ing = "down_state_ing" ;//下载中图标
	public static String down_state_error = "down_state_error";//下载失败图标
	public static String down_state_stop =  "down_state_stop";//下载暂停图标
	public static String down_state_finish = "down_state_finish";//下载完成图标
	/**
	 * The value must match the drawable's name exactly, including its spelling, or a lookup by
	 * name finds nothing.
	 */
	public static String down_progress = "down_progess";//下载进度条背景
	public static String list_button_bg = "bg_list_button";//list按键背景	
}
