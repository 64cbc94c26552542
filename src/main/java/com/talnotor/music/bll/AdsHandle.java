/*
 * Static helpers for ads: one builds an AdsBar and adds it into a caller's container, the other
 * opens a given activity class.
 */
package com.talnotor.music.bll;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.app.ads.view.AdsBar;

/**
 * 广告相关处理类
 */
public class AdsHandle{
	
	/**
	 * 加载主页自有广告数据
	 */
	public static void loadIndexMyselfAds(Activity act,ViewGroup mLLaddin){
		// Delegates with a null listener, so the bar gets no click handler.
		loadIndexMyselfAds(act, mLLaddin, null);
	}
	
	/**
	 * 加载主页自有广告数据
	 */
	public static void loadIndexMyselfAds(Activity act,ViewGroup mLLaddin,View.OnClickListener onCloseAdsListener){
		// The bar is loaded and shown before it is added, so it is already filled when it joins
		// the container's layout.
		AdsBar mAdsBar = new AdsBar(act);
		mAdsBar.loadAds(true);
		mAdsBar.setOnClickListener(onCloseAdsListener);
		mAdsBar.show();
		mLLaddin.addView(mAdsBar);
	}
	
	/**
	 * 加载更多自有广告数据
	 */
	public static void loadMoreMyselfAds(Activity act,Class<?> clz){
		act.startActivity(new Intent(act, clz));
	}
	
}
