/*
 * A seek bar drawn entirely with custom Drawables: a dark track with a green filled part, and a
 * blue circular thumb. The Drawables read the bar's size and progress on every draw, so they
 * follow resizes and progress changes without extra state. Touch-down swaps in a thumb with a
 * translucent outer ring, and lifting or cancelling the touch restores the plain thumb. The
 * horizontal positions assume a progress maximum of 100.
 */
package com.talnotor.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class MySeekBar extends SeekBar {
	/**
	 * Must point at this bar before any Drawable draws, since every draw method reads it. The
	 * constructor sets it before attaching the Drawables.
	 */
	SeekBar seekBar = null;
	private Drawable thumb = new Drawable() {
		@Override
		public void draw(Canvas canvas) {
			int w = seekBar.getWidth();
			int h = seekBar.getHeight();
			// Integer division happens before the float conversion. For a bar 300 px wide and 30
			// px tall, r = 10 and r2 = 15, and at progress 50 the center is x = 0.5*(300-30)+15 =
			// 150.
			float r = h/3;
			float r2 = h/2;
			
			Paint p = new Paint();
			p.setColor(Color.parseColor("#31b2e7"));
			p.setAntiAlias(true);
			p.setStyle(Paint.Style.FILL);
			// Padding the ends by r2 keeps the circle inside the bar: progress 0 puts the center
			// at r2, and progress 100 puts it at w-r2.
			float x = seekBar.getProgress()/100f * (w-2*r2) + r2;
			float y = h/2;
			canvas.drawCircle(x, y, r, p);
		}
		@Override
		public void setAlpha(int alpha) {
		}
		@Override
		public void setColorFilter(ColorFilter cf) {
		}
		@Override
		public int getOpacity() {
			return 0;
		}
	};
	
	private Drawable thumbFocus = new Drawable() {
		@Override
		public void draw(Canvas canvas) {
			int w = seekBar.getWidth();
			int h = seekBar.getHeight();
			float r = h/3;
			float r2 = h/2;
			
			Paint p = new Paint();
			p.setColor(Color.parseColor("#31b2e7"));
			p.setAntiAlias(true);
			p.setStyle(Paint.Style.FILL);
			
			// This thumb draws the solid circle plus a translucent ring of radius r2 around it.
			// Its x uses r rather than r2 as the end offset, so at the same progress it sits r2-r
			// pixels left of the plain thumb, 5 px in the 30 px example.
			float x = seekBar.getProgress()/100f * (w-2*r2) + r ;
			float y = h/2;
			canvas.drawCircle(x, y, r, p);
			
			// 半透明外圈
			p.setAlpha(100);
			canvas.drawCircle(x, y, r2, p);
		}
		@Override
		public void setAlpha(int alpha) {
		}
		@Override
		public void setColorFilter(ColorFilter cf) {
		}
		@Override
		public int getOpacity() {
			return 0;
		}
	};
	
	private Drawable progress = new Drawable() {
		@Override
		public void draw(Canvas canvas) {
			int w = seekBar.getWidth();
			int h = seekBar.getHeight();
			float r = h/2;
			int h1 = 8;

			Paint p = new Paint();
			p.setColor(Color.parseColor("#105e7d"));
			p.setAntiAlias(true);
			p.setStyle(Paint.Style.FILL);
			// The track is 8 px tall, vertically centered, and runs from r to w-r so it lines up
			// with the thumb's travel.
			RectF reF = new RectF(r, (h-h1)/2, w-r, (h+h1)/2);
			canvas.drawRect(reF, p);

			// 已完成的进度
			p.setColor(Color.parseColor("#8fc31f"));
			// The filled part stretches from the track start to progress/100 of the usable length,
			// e.g. at progress 25 on a 300x30 bar it ends at 15+0.25*270 = 82.5.
			float x = r + seekBar.getProgress()/100f * (w-2*r) ;
			reF = new RectF(r, (h-h1)/2, x, (h+h1)/2);
			canvas.drawRect(reF, p);
		}
		@Override
		public void setAlpha(int alpha) {
		}
		@Override
		public void setColorFilter(ColorFilter cf) {
		}
		@Override
		public int getOpacity() {
			return 0;
		}
	};
	
	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		seekBar = this;
		setThumb(thumb);
		setProgressDrawable(progress);
	}
	public MySeekBar(Context context) {
		this(context,null);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the thumb drawable is swapped here. The event is still passed to SeekBar, so
		// dragging and progress updates work as usual.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			setThumb(thumbFocus);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			setThumb(thumb);
		}else if(event.getAction() == MotionEvent.ACTION_MOVE){
			
		}
		return super.onTouchEvent(event);
	}
	
}
