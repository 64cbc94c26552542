/*
 * A full-width popup that shows a horizontal row of menu entries, each made of an optional icon
 * above an optional label. The constructor builds an empty, focusable row; addMenu appends entries
 * in call order; setKeyListener optionally lets the menu and back keys close the popup. Tapping an
 * entry dismisses the popup and then runs that entry's listener.
 */
package com.talnotor.music.view;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnotor.music.util.StaticData;
import com.app.ads.config.AdGlobal;
import com.app.common.utils.ViewHelper;
import com.solrano.anwo.music.R;

public class MyMenu extends PopupWindow {
	private Context mContext = null;
	private LinearLayout menu = null;
	private int padding = 10;
	private float textSize = 14;
	private int textColor = Color.WHITE;
	
	public MyMenu(Context context) {
		super(context);
		mContext = context;
		initView();
	}
	
	private void initView(){
		menu = new LinearLayout(mContext);
		menu.setLayoutParams(ViewHelper.getLLParam(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		menu.setOrientation(LinearLayout.HORIZONTAL);
		menu.setGravity(Gravity.CENTER);
		menu.setPadding(padding, padding, padding, padding);
		// Being focusable in touch mode, together with setFocusable(true) below, lets the row
		// receive key events while the popup is open, which setKeyListener relies on.
		menu.setFocusableInTouchMode(true);
		setContentView(menu);
		// 设置动画样式
		setAnimationStyle(R.style.popup_animation);
		// 设置宽高
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// 可获取焦点
		setFocusable(true);
		Log.v("myLog", "initView() .. ");
	}
	
	public MyMenu addMenu(CharSequence name,int icon,
			final View.OnClickListener listener){
		LinearLayout ll = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = ViewHelper.getLLParam(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// When AdGlobal.isDisplay reports true, entries get 10 px margins on each side; otherwise
		// they get 20, which spreads the row wider.
		int p = AdGlobal.isDisplay(mContext) ? padding : padding*2;
		params.setMargins(p, 0, p, 0);
		ll.setLayoutParams(params);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER);
		// An icon of 0 or a null name skips that part. Passing both leaves an empty, possibly
		// clickable cell.
		if(icon != 0){
			ImageView iv = new ImageView(mContext);
			iv.setImageResource(icon);
			ll.addView(iv,ViewHelper.getLLParam(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		if(name != null){
			TextView tv = new TextView(mContext); 
			tv.setText(name);
			tv.setTextColor(textColor);
			tv.setTextSize(textSize);
			ll.addView(tv,ViewHelper.getLLParam(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		if(listener != null){
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					listener.onClick(v);
				}
			});
		}
		menu.addView(ll);
		Log.v("myLog", "addMenu() .. ");
		return this;
	}
	
	public MyMenu setBackgroundResource(int rId){
		menu.setBackgroundResource(rId);
		return this;
	}
	
	public MyMenu setBackgroundColor(int color){
		menu.setBackgroundColor(color);
		return this;
	}
	
	public MyMenu setKeyListener(){
		menu.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				// Keys are ignored unless StaticData.menuShowDelay is true. When it is, the menu
				// key or back key dismisses the showing popup and is consumed, and every other key
				// passes through.
				if(StaticData.menuShowDelay){
					Log.v("myLog", "onKey() .. keyCode = "+keyCode);
					if(keyCode == KeyEvent.KEYCODE_MENU && isShowing()){
						dismiss();
						result = true;
					}else if(keyCode == KeyEvent.KEYCODE_BACK && isShowing()){
						dismiss();
						result = true;
					}
				}
				return result;
			}
		});
		return this;
	}
	
}
