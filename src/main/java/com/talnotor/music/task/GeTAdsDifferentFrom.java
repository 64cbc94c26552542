/*
 * Fetches the app's global ad settings on a background thread, at most once per instance, and
 * stores them in AdGlobal: whether to show the score check and whether ads display. After that,
 * when an ad container was given, it loads the app's own index ads into it on the main thread and
 * passes along the optional close listener. The two-argument base constructor is used, so no
 * loading dialog is ever shown.
 */
package com.talnotor.music.task;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talnotor.music.bll.AdsHandle;
import com.app.ads.bll.BllInit;
import com.app.ads.config.AdGlobal;

/**
 * 获取广告全局信息分多种  目前只有广告显示源  是否显示扣分界面
 * */
public class GeTAdsDifferentFrom extends Task{

	/**
	 * Set after the first fetch, so a repeated doInBackground on the same instance skips the
	 * network call.
	 */
	private boolean isInitInfoFetched = false;
    private ViewGroup adsView;
    private View.OnClickListener onCloseAdsListener;
	/**
	 * Pass null for adsView to only refresh the ad settings; onPostExecute then loads no ads.
	 */
	public GeTAdsDifferentFrom(Activity act, Context context,ViewGroup adsView,View.OnClickListener listener) {
		super(act, context);
		this.adsView = adsView;
		this.onCloseAdsListener = listener;
    }	
	public GeTAdsDifferentFrom(Activity act, Context context,ViewGroup adsView) {
		this(act, context,adsView,null);
    }	

	protected String doInBackground(String... params)
    {
		if(!isInitInfoFetched){
			BllInit bll = new BllInit();
            // Fills the BllInit instance, which the next two lines read from; they must follow
            // this call.
            bll.getInitInfo(context,  AdGlobal.getSoftId());
            
            AdGlobal.setToCheckScore(context, bll.isToCheckScore());
            // Display is stored with the activity, while the score-check flag above is stored with
            // the plain context.
            AdGlobal.setDisplay(mAct, bll.isDisplay());
            isInitInfoFetched = true;
        }
        return null;
    }

    /**
     * Does not call Task.onPostExecute, so views added through addBackView are not made visible by
     * this task.
     */
    protected void onPostExecute(String result)
    {
        if (adsView != null) {
            AdsHandle.loadIndexMyselfAds(mAct,adsView,this.onCloseAdsListener);
        }
    }
}
