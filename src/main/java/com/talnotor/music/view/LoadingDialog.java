/*
 * A borderless loading dialog whose only content is a RotateIcon centered in a LinearLayout. The
 * icon's spinning follows the dialog: it starts right after show() and stops right after
 * dismiss(), so callers only need to show and dismiss the dialog.
 */
package com.talnotor.music.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.solrano.anwo.music.R;

public class LoadingDialog extends Dialog {
	
	RotateIcon rotate = null;
	ProgressBar progressBar = null;
	
	public LoadingDialog(Context context) {
		super(context,R.style.dialog);
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout linear = new LinearLayout(getContext());
		linear.setLayoutParams(p);
		linear.setGravity(Gravity.CENTER);
		rotate = new RotateIcon(getContext());
		linear.addView(rotate);
		setContentView(linear);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		rotate.stopRotate();
	}
	
	@Override
	public void show() {
		super.show();	
		// Rotation begins only once the window is up, so a dialog that is built but never shown
		// never animates.
		rotate.startRotate();
	}

}
