/*
 * Fetches one page of download-list data for MusicDownloadAct in the background and hands the
 * result to the activity on the main thread. Callers set the URL and the request parameter through
 * the chained setters before calling exe. The page number comes from the activity's pageCount at
 * the moment the background work starts.
 */
package com.talnotor.music.task;

import android.content.Context;
import android.util.Log;

import com.talnotor.music.MusicDownloadAct;
import com.talnotor.music.bll.PhoneRingDownloadBll;
import com.app.common.bll.CResult;
import com.app.common.utils.UMessage;

/**
 * 下载
 */
public class LoadingTask extends Task{
    /**
     * Stays null until doInBackground runs; onPostExecute treats null as a network failure.
     */
    private PhoneRingDownloadBll prdb = null;
    private String url = null;
    private String param = null;
    private MusicDownloadAct act = null;
    
	public LoadingTask(MusicDownloadAct act, Context showDialogContext,boolean isShowDialog) {
		super(act, showDialogContext,isShowDialog);
		this.act = act;
	}

    @Override
    protected String doInBackground(String... params) {
        // url and param are null here if their setters were not called before exe.
        prdb = PhoneRingDownloadBll.getInstance().getInfo(act, url, param, act.pageCount);
        
        Log.v("myLog","loading .. pageCount = "+act.pageCount);

        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // Shows any back views and hides the dialog before the result is handled.
        super.onPostExecute(result);
        
        
        Log.v("myLog",prdb == null ? "prdb is null" : "prdb not null");

        if(prdb == null){
        	UMessage.show(act, "网络正忙，请稍后重试！");
        }else{
        	// The activity is called only when CResult accepts the result code. Otherwise nothing
        	// more happens here apart from the log line below.
        	if(CResult.isSuccess(act, prdb.mResult)){
        		act.doAfterLoading(new Object[]{prdb});
        	}
        	// Runs even when the result was not a success, so mPage is read whenever prdb is
        	// non-null.
        	Log.v("myLog","post .. pageCount = "+prdb.mPage.getP());

        }
    }

    public LoadingTask setUrl(String url) {
        this.url = url;
        return this;
    }

    public LoadingTask setLoadingParam(String param) {
        this.param = param;
        return this;
    }
}
