/*
 * Holds one context so toasts and broadcasts can be sent from anywhere. instance() must run first,
 * since getInstance() returns null until then, and each call replaces the held context.
 */
package com.talnotor.music.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 消息发送工具类
 *
 */
public class UMessage {
	
	private static UMessage uMessage = null;
	private Context mContext = null;

	private UMessage(Context context){
		this.mContext = context;
	}
	
	public static void instance(Context context) {
		uMessage = new UMessage(context);
	}
	public static UMessage getInstance() {
		return uMessage;
	}
    
	//短时间显示Toast消息
	public void showToast(String msg){
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}
	
	//长时间显示Toast消息
	public void showToastLong(String msg){
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}
	
	
	public void sendBroadcast(String key){
		Intent intent = new Intent(key);
		mContext.sendBroadcast(intent);
	}
	//发送广播
	public void sendBroadcast(String key, Object[] objs){
		Intent intent = new Intent(key);
		// The array is stored as a Serializable extra under "params", the key receivers must read
		// it with.
		intent.putExtra("params", objs);
		mContext.sendBroadcast(intent);
	}
	
}
