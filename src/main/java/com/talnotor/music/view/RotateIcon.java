/*
 * An ImageView preset to a fixed drawable that loads its rotation animation once, at construction.
 * startRotate plays it, and stopRotate clears whatever animation the view currently holds.
 */
package com.talnotor.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.solrano.anwo.music.R;

public class RotateIcon extends ImageView {

	private Animation rotate = null;
	
	public RotateIcon(Context context) {
		this(context,null);
	}
	
	public RotateIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setImageResource(R.drawable.logo3);
		rotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
	}
	
	
	public void startRotate(){
		this.startAnimation(rotate);
	}
	
	public void stopRotate(){
		this.clearAnimation();
	}

}
