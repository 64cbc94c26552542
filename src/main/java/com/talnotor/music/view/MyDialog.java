/*
 * A general-purpose dialog built entirely in code, with a title bar, a content area holding a
 * message, a list and a checkbox, and a bottom bar with OK and Cancel buttons. initView creates
 * every part hidden. Each chained setter reveals only the parts it fills and returns this, so a
 * caller composes the dialog by calling setters and then show(). Button and list-item clicks
 * dismiss the dialog before the caller's listener runs. The window width is fixed at 80% of the
 * screen's shorter side.
 */
package com.talnotor.music.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.common.config.Resources;
import com.app.common.utils.ViewHelper;
import com.solrano.anwo.music.R;

public class MyDialog extends Dialog {
	private Context mContext = null;
	private LinearLayout mContentLayout;
	private LinearLayout mBottomLayout;
	private LinearLayout mTitleLayout;
	private LinearLayout mConvertView;
	private TextView mMsg;
	private ListView mListView;
	private TextView mTitle;
	private Button mOK,mCancel;
	private ImageView mIcon;
	private CheckBox mCheckBox;
	
	/**
	 * The views must exist before the window attributes are changed, so initView runs first.
	 */
	public MyDialog(Context context) {
		super(context);
		mContext = context;
		initView();
		
		// 设置显示的宽度
		int mScrW = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		int mScrH = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		// Taking the shorter side keeps the width the same in portrait and landscape: on a
		// 1080x1920 screen the minimum is 1080, giving a dialog width of (int)(1080*0.8) = 864.
		int mScreenWidth = Math.min(mScrW, mScrH);
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = (int) (mScreenWidth*0.8);
		getWindow().setAttributes(p);
	}
	
	private void initView(){
		// Android requires window features to be requested before any content is set, so this must
		// come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// mConvertView is the vertical root that stacks the title bar, the content area and the
		// bottom bar, in that order.
		mConvertView = new LinearLayout(mContext);
		mConvertView.setOrientation(LinearLayout.VERTICAL);
		setContentView(mConvertView);
		
		mTitleLayout = new LinearLayout(mContext);
		mTitleLayout.setLayoutParams(ViewHelper.getLLParam(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mTitleLayout.setGravity(Gravity.CENTER_VERTICAL);
		mTitleLayout.setMinimumHeight((int) ViewHelper.getDimension(mContext, 40));
		int p = (int) ViewHelper.getDimension(mContext, 20);
		mTitleLayout.setPadding(p, 0, 0, 0);
		mTitleLayout.setBackgroundColor(Color.parseColor("#2da2cf"));
		mConvertView.addView(mTitleLayout);
		
		mIcon = new ImageView(mContext);
		LinearLayout.LayoutParams lp = ViewHelper.getLLParam(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.rightMargin = (int) ViewHelper.getDimension(mContext, 4);
		mIcon.setLayoutParams(lp);
		mIcon.setImageResource(ViewHelper.getResourceId(mContext, 
				Resources.custom_dialog_icon));
		mTitleLayout.addView(mIcon);
		
		mTitle = new TextView(mContext);
		mTitle.setLayoutParams(ViewHelper.getLLParam(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mTitle.setTextColor(Color.WHITE);
		mTitle.setTextSize(19);
		mTitleLayout.addView(mTitle);
		
		mContentLayout = new LinearLayout(mContext);
		mContentLayout.setLayoutParams(ViewHelper.getLLParam(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mContentLayout.setOrientation(LinearLayout.VERTICAL);
		mContentLayout.setMinimumHeight(70);
		mConvertView.addView(mContentLayout);
		
		mMsg = new TextView(mContext);
		mMsg.setLayoutParams(ViewHelper.getLLParam(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMsg.setTextColor(Color.BLACK);
		mMsg.setTextSize(18);
		mMsg.setPadding(10, 2, 10, 2);
		mMsg.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mContentLayout.addView(mMsg);
		
		mListView = new ListView(mContext);
		mListView.setLayoutParams(ViewHelper.getLLParam(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mContentLayout.addView(mListView);
        
        mCheckBox = new CheckBox(mContext);
        mCheckBox.setTextSize(16);
        mCheckBox.setHintTextColor(Color.BLACK);
        mCheckBox.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mCheckBox.setLayoutParams(ViewHelper.getLLParam(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mContentLayout.addView(mCheckBox);
		
		mBottomLayout = new LinearLayout(mContext);
		mBottomLayout.setLayoutParams(ViewHelper.getLLParam(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mBottomLayout.setBackgroundResource(ViewHelper.getResourceId(
				mContext, Resources.custom_dialog_bottom_bg));
		mBottomLayout.setGravity(Gravity.CENTER);
		mBottomLayout.setMinimumHeight((int) ViewHelper
				.getDimension(mContext, 55));
		mConvertView.addView(mBottomLayout);
		
		mOK = new Button(mContext);
		LinearLayout.LayoutParams llp = ViewHelper.getLLParam(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int btnMargin = (int) ViewHelper.getDimension(mContext, 10);
		// The same LayoutParams object is reused for the Cancel button below, so both buttons
		// always share these margins.
		llp.setMargins(btnMargin, 0, btnMargin, 0);
		mOK.setLayoutParams(llp);
		mOK.setBackgroundResource(R.drawable.b_btn);
		mOK.setTextColor(Color.WHITE);
		mOK.setMinWidth((int) ViewHelper.getDimension(mContext, 111));
		mOK.setTextSize(18);
		mOK.setText("确定");
		mBottomLayout.addView(mOK);
		
		mCancel = new Button(mContext);
		mCancel.setLayoutParams(llp);
		mCancel.setBackgroundResource(R.drawable.b_btn);
		mCancel.setTextColor(Color.WHITE);
		mCancel.setMinWidth((int) ViewHelper.getDimension(mContext, 111));
		mCancel.setTextSize(18);
		mCancel.setText("取消");
		mBottomLayout.addView(mCancel);
		
		// 默认不显示
		mTitleLayout.setVisibility(View.GONE);
		mBottomLayout.setVisibility(View.GONE);
		mIcon.setVisibility(View.GONE);
		mTitle.setVisibility(View.GONE);
		mTitle.setSingleLine();
		mMsg.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		mCheckBox.setVisibility(View.GONE);
		mOK.setVisibility(View.GONE);
		mCancel.setVisibility(View.GONE);
	}
	
	@Override
	public void show() {
		// Any exception thrown while showing is logged instead of being passed to the caller, so
		// in that case the dialog just doesn't appear.
		try {
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("myLog", "MyDialog.show()..");
		}
	}
	
	public MyDialog setPadding(int left,int top,int right,int bottom){
		mContentLayout.setPadding(left, top, right, bottom);
		return this;
	}
	
	/**
	 * Only the icon is made visible here. The title bar that holds it stays hidden until
	 * setCustomTitle is called.
	 */
	public MyDialog setCustomIcon(int ResourceID){
		mIcon.setImageResource(ResourceID);
		mIcon.setVisibility(View.VISIBLE);
		return this;
	}
	
	public MyDialog setCustomIcon(int ResourceID,int w,int h){
		mIcon.setMinimumWidth(w);
		mIcon.setMinimumHeight(h);
		mIcon.setImageResource(ResourceID);
		mIcon.setVisibility(View.VISIBLE);
		return this;
	}
	
	/**
	 * Setting a title also reveals the icon, which keeps the default dialog icon unless
	 * setCustomIcon replaced it.
	 */
	public MyDialog setCustomTitle(String title) {
		mIcon.setVisibility(View.VISIBLE);
		mTitle.setText(title);
		mTitle.setVisibility(View.VISIBLE);
		mTitleLayout.setVisibility(View.VISIBLE);
		return this;
	}
	
	public MyDialog setCustomTitle(int titleResId) {
		mIcon.setVisibility(View.VISIBLE);
		mTitle.setText(titleResId);
		mTitle.setVisibility(View.VISIBLE);
		mTitleLayout.setVisibility(View.VISIBLE);
		return this;
	}
	
	public MyDialog setCustomMsg(String msg){
		mMsg.setText(msg);
		mMsg.setVisibility(View.VISIBLE);
		return this;
	}
	
	public MyDialog setCustomMsg(int msgResId){
		mMsg.setText(msgResId);
		mMsg.setVisibility(View.VISIBLE);
		return this;
	}
	
	public MyDialog setAdapter(ListAdapter adapter,
			DialogInterface.OnClickListener listen){
		return setAdapter(adapter, listen, null);
	}
	
	public MyDialog setAdapter(ListAdapter adapter,
			OnItemLongClickListener longListen){
		return setAdapter(adapter, null, longListen);
	}
	
	/**
	 * Either listener may be null. A null click listener means taps do nothing, and a null
	 * long-click listener leaves long presses unhandled.
	 */
	public MyDialog setAdapter(ListAdapter adapter,
			final DialogInterface.OnClickListener listen,OnItemLongClickListener longListen){
		mListView.setVisibility(View.VISIBLE);
		mListView.setDividerHeight(1);
		mListView.setCacheColorHint(0);
		mListView.setFadingEdgeLength(0);
		mListView.setSelector(ViewHelper.getResourceId(getContext(),
				Resources.list_item_selecte));
		// Removing the root padding lets the list reach the dialog edges.
		mConvertView.setPadding(0, 0, 0, 0);
		mListView.setAdapter(adapter);
		if(listen!=null){
			mListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The dialog is dismissed first, and the tapped row's position is then passed
					// as the which argument of DialogInterface.OnClickListener.
					dismiss();
					listen.onClick(MyDialog.this, position);
				}
			});
		}
		if(longListen!=null){
			mListView.setOnItemLongClickListener(longListen);
		}
		return this;
	}
	
	/**
	 * A null text, a color of 0 or a size of 0 each keep the current value. So a fully transparent
	 * color (0) cannot be set this way, and the defaults stay white text at size 18.
	 */
	public MyDialog setOKButtonText(CharSequence text,int color , float size){
		mBottomLayout.setVisibility(View.VISIBLE);
		mOK.setVisibility(View.VISIBLE);
		if(text!=null)
			mOK.setText(text);
		if(color!=0)
			mOK.setTextColor(color);
		if(size!=0)
			mOK.setTextSize(size);
		return this;
	}
	
	/**
	 * The listener must be non-null because it is called without a check, after the dialog has
	 * been dismissed.
	 */
	public MyDialog setOnOKClickListener(final View.OnClickListener listener){
		mBottomLayout.setVisibility(View.VISIBLE);
		mOK.setVisibility(View.VISIBLE);
		mOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				listener.onClick(v);
			}
		});
		return this;
	}
	
	public MyDialog setCancelButtonText(CharSequence text,int color , float size){
		mBottomLayout.setVisibility(View.VISIBLE);
		mCancel.setVisibility(View.VISIBLE);
		if(text!=null)
			mCancel.setText(text);
		if(color!=0)
			mCancel.setTextColor(color);
		if(size!=0)
			mCancel.setTextSize(size);
		return this;
	}
	
	public MyDialog setOnCancelClickListener(final View.OnClickListener listener){
		mBottomLayout.setVisibility(View.VISIBLE);
		mCancel.setVisibility(View.VISIBLE);
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				listener.onClick(v);
			}
		});
		return this;
	}
	
	/**
	 * The hint serves as the checkbox's visible label. The listener fires on later toggles, and
	 * may also fire on this setChecked call if it changes the state, depending on the order the
	 * listener was set.
	 */
	public MyDialog setCheckBox(String hint,boolean checked,
			CompoundButton.OnCheckedChangeListener listen){
		mCheckBox.setVisibility(View.VISIBLE);
		mCheckBox.setHint(hint);
		mCheckBox.setChecked(checked);
		mCheckBox.setOnCheckedChangeListener(listen);
		return this;
	}
	
	public boolean getCheckBoxState(){
		return mCheckBox.isChecked();
	}
	
	public MyDialog setBackResource(int rid){
		getWindow().setBackgroundDrawableResource(rid);
		return this;
	}

	/**
	 * Getting the list also makes it visible, so a caller can fill it directly without going
	 * through setAdapter.
	 */
	public ListView getListView(){
		mListView.setVisibility(View.VISIBLE);
		return mListView;
	}
	
	public TextView getMsgTextView(){
		return mMsg;
	}
	
	public LinearLayout getContentLayout(){
		return mContentLayout;
	}
	
}
