/*
 * Resource names kept as plain strings; as non-final statics they can be reassigned at run time.
 */
package com.app.common.config;

/**
 * 通用控件使用的资源名称
 */
public class Resources {
	public static String custom_dialog_icon = "dialog_icon";//对话框图标
	public static String custom_dialog_bottom_bg = "w_box";//对话框底部背景
	public static String list_item_selecte = "bg_item_selecte";//列表选中背景
}
