/*
 * A vertical layout that shows recommendation panels built from a list of RecommendVO items. Each
 * panel first shows a bundled placeholder image scaled to half the screen width. It then posts a
 * message to its handler, which requests the real picture from AsyncImageLoader; the picture is
 * applied either at once, if returned directly, or later through CallBackImpl. Every image is
 * scaled to half of StaticData.width. Tapping a panel of type 0 opens the topic download screen
 * inside TopicActivityGroup, and a new or hot badge is drawn on each panel.
 */
package com.talnotor.music.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnotor.music.TopicActivityGroup;
import com.talnotor.music.TopicMusicDownloadAct;
import com.talnotor.music.util.AsyncImageLoader;
import com.talnotor.music.util.StaticData;
import com.talnotor.music.util.UMessage;
import com.talnotor.music.vo.RecommendVO;
import com.app.common.utils.ViewHelper;
import com.solrano.anwo.music.R;

import java.util.List;

public class RecommendView extends LinearLayout {
	private Context mContext = null;
	private List<RecommendVO> recommendVoList = null;
	private AsyncImageLoader imageLoader = AsyncImageLoader.getInstance();
	
	/**
	 * The handler runs on the looper of the thread that built the view. msg.what carries the list
	 * position and msg.obj the panel to update. A non-null return from loadDrawable is applied
	 * immediately, otherwise the callback applies the image when loading finishes.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int position = msg.what;
			final LinearLayout ll = (LinearLayout) msg.obj;
			if(ll != null){
				Bitmap b = imageLoader.loadDrawable(
						recommendVoList.get(position).getPicurl(), 
						new CallBackImpl(ll));
				if(b != null){
					b = CreatMatrixBitmap(b,StaticData.width/2);
					ll.setBackgroundDrawable(new BitmapDrawable(b));
				}
			}
		}
	};
	
	public RecommendView(Context context,AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(ViewHelper.getLLParam(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
	
	public RecommendView(Context context) {
		this(context,null);
	}
	
	/**
	 * Each call runs init and appends another row. Rows already added are not removed.
	 */
	public RecommendView setRecommendVoList(List<RecommendVO> recommendVoList) {
		this.recommendVoList = recommendVoList;
		init();
		return this;
	}
	
	private void init(){
		// Fewer than 4 items builds nothing. With 4 or more, only items 0 and 1 are placed, as two
		// equal-weight halves of one row.
		if(recommendVoList != null && recommendVoList.size()>=4){
			LinearLayout ll1 = new LinearLayout(mContext);
			ll1.addView(getPanel(0), ViewHelper.getLLParam(
					LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT,1));
			ll1.addView(getPanel(1), ViewHelper.getLLParam(
					LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT,1));
			addView(ll1);
		}
	}
	
	private LinearLayout getPanel(int position){
		final RecommendVO reVo = recommendVoList.get(position);
		LinearLayout ll = new LinearLayout(mContext);
		ll.setGravity(Gravity.TOP | Gravity.RIGHT);
		ll.setMinimumWidth(StaticData.width/2);
		// The placeholder also sets the panel's minimum height, so the panel keeps its size before
		// the real picture arrives.
		Bitmap bitmap = imageLoader.decodeBitmap(mContext, R.drawable.default_pic);
		if(bitmap != null){
			bitmap = CreatMatrixBitmap(bitmap,StaticData.width/2);
			ll.setMinimumHeight(bitmap.getHeight());
			ll.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		
		// Sending a message rather than loading here lets getPanel return the panel first. The
		// handler processes the message later on its looper.
		Message msg = handler.obtainMessage(position, ll);
		handler.sendMessage(msg);
		
		ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only type 0 responds to taps. The activity id includes unitid, so each unit gets
				// its own entry in the group's activity manager, and the player layout is then
				// told to change state via a broadcast.
				if(reVo.getType() == 0){
					Intent intent = new Intent(mContext,TopicMusicDownloadAct.class);
					intent.putExtra("topic", reVo.getTitle());
					intent.putExtra("unitId", reVo.getUnitid());
					View view = TopicActivityGroup.group.getLocalActivityManager()
							.startActivity("TopicMusicDownloadAct"+reVo.getUnitid(), intent)
							.getDecorView();
					TopicActivityGroup.group.replaceView(view);
					// 更新Player an show pic 的布局
					UMessage.getInstance().sendBroadcast("changePlayerLlState", new Object[]{true});
				}
			}
		});
		
		// set tip
		TextView tv = new TextView(mContext);
		tv.setGravity(Gravity.TOP | Gravity.RIGHT);
		// A neworhot of 1 shows the new badge and 2 the hot badge. Any other value leaves the tip
		// view empty.
		switch (reVo.getNeworhot()) {
		case 1:
			tv.setBackgroundResource(R.drawable.new_pic);
			break;
		case 2:
			tv.setBackgroundResource(R.drawable.hot_pic);
			break;
		default:
			break;
		}
		ll.addView(tv);
		return ll;
	  }
	
	/**
	 * Scales uniformly so the width equals scr_width and the aspect ratio is kept. For example, a
	 * 200x150 bitmap scaled to 540 uses a factor of 2.7 and becomes 540x405.
	 */
	private static Bitmap CreatMatrixBitmap(Bitmap bitMap,float scr_width) {
		int bitWidth = bitMap.getWidth();
		int bitHeight = bitMap.getHeight();

		float width_scale = scr_width / bitWidth;

		Matrix matrix = new Matrix();
		matrix.postScale(width_scale, width_scale); // scale
		bitMap = Bitmap.createBitmap(bitMap, 0, 0, bitWidth, bitHeight, matrix,
				true);
		return bitMap;
	}
	
	/**
	 * Holds the target panel, so an image that finishes loading later lands on the panel that
	 * requested it, scaled the same way as in the handler.
	 */
	class CallBackImpl implements AsyncImageLoader.ImageCallback{
		private LinearLayout ll = null;
		public CallBackImpl(LinearLayout ll) {
			this.ll = ll;
		}
		@Override
		public void imageLoaded(Bitmap bitmap) {
			if(bitmap != null){
				bitmap = CreatMatrixBitmap(bitmap,StaticData.width/2);
				ll.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		}
		
	}
}
