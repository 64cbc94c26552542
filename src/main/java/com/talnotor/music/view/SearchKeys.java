/*
 * Shows eleven clickable word views in five centered rows of 2, 3, 1, 2 and 3, filled with words
 * merged from the caller's keys and a built-in list. setKeys and notifyByChanged rebuild the views
 * through initView and then call show. show shuffles the merged words, places each in a row slot
 * by its length through putString, writes texts and widths, and adds the rows. The click listener
 * is attached only while initView runs, so it must be set before those calls to reach the views.
 */
package com.talnotor.music.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnotor.music.util.StaticData;
import com.app.common.utils.ViewHelper;

public class SearchKeys extends LinearLayout {

	/**
	 * One view per slot: indexes 0-1, 2-4, 5, 6-7 and 8-10 map onto text1, text2, text3, text4 and
	 * text5 in that order.
	 */
	private TextView[] searchKeys = new TextView[11];
	
	/**
	 * Caller keys from setKeys; null means only the built-in words are used.
	 */
	private String[] searchTexts = null;
	private String[] builtInSearchTexts = StaticData.searchKeys;
	
	/**
	 * Row slot arrays in which a null entry marks a free slot.
	 */
	private String[] text1 = new String[2];
	private String[] text2 = new String[3];
	private String[] text3 = new String[1];
	private String[] text4 = new String[2];
	private String[] text5 = new String[3];
	
	private View.OnClickListener clickListener = null;
	
	/**
	 * constructor
	 */
	public SearchKeys(Context context) {
		// Neither constructor builds the key views; setKeys or notifyByChanged must run before
		// they exist.
		super(context);
	}

	public SearchKeys(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initView(){
		// Fresh arrays return every slot to null, which putString reads as free, so words from the
		// previous show are not kept.
		text1 = new String[2];
		text2 = new String[3];
		text3 = new String[1];
		text4 = new String[2];
		text5 = new String[3];
		
		this.setOrientation(VERTICAL);
		this.setPadding(10, 20, 10, 20);
		
		// New TextViews on each rebuild, so earlier views and the listener they carried are
		// replaced.
		for (int i=0; i<11; i++) {
			searchKeys[i] = new TextView(getContext());
			searchKeys[i].setBackgroundColor(Color.parseColor("#99c079"));
			searchKeys[i].setClickable(true);
			searchKeys[i].setTextSize(14);
			searchKeys[i].setTextColor(Color.WHITE);
			searchKeys[i].setGravity(Gravity.CENTER);
			searchKeys[i].setPadding(5, 5, 5, 5);
			
			// Takes the listener held at rebuild time; a later setClickListener reaches the views
			// only after the next rebuild.
			searchKeys[i].setOnClickListener(clickListener);
		}
	}
	
	
	public void show(){
		pickupSearchTexts();
		Log.v("myLog", "text1 = " + text1[0] + " , " + text1[1]);
		Log.v("myLog", "text2 = " + text2[0] + " , " + text2[1] + " , " + text2[2]);
		Log.v("myLog", "text3 = " + text3[0]);
		Log.v("myLog", "text4 = " + text4[0] + " , " + text4[1]);
		Log.v("myLog", "text5 = " + text5[0] + " , " + text5[1] + " , " + text5[2]);
		
		// Drops the rows from the previous show before the new rows are added.
		removeAllViews();
		
		// The row grouping below must follow the slot order that setSearchText fills.
		setSearchText();
		
		LinearLayout line = getLinear(searchKeys[0], searchKeys[1]);
		addView(line);
		
		line = getLinear(searchKeys[2], searchKeys[3], searchKeys[4]);
		addView(line);
		
		line = getLinear(searchKeys[5]);
		addView(line);
		
		line = getLinear(searchKeys[6], searchKeys[7]);
		addView(line);
		
		line = getLinear(searchKeys[8], searchKeys[9], searchKeys[10]);		
		addView(line);
	}
	
	
	/**
	 * Only stored; it is applied to the key views at the next initView.
	 */
	public void setClickListener(View.OnClickListener clickListener){
		this.clickListener = clickListener;
	}
	
	public void setKeys(String[] texts){
		searchTexts = texts;
		initView();
		show();
	}
	
	public String getKey(int position){
		// position indexes the caller's array, not the shuffled slot a word was shown in; returns
		// null when no keys were set.
		return searchTexts == null ? null : searchTexts[position];
	}
	
	public void notifyByChanged(){
		initView();
		show();
	}
	
	private void setSearchText(){
		// count walks searchKeys in slot order, so the loop lengths must add up to the array size:
		// 2+3+1+2+3 = 11.
		int count = 0;
		for (int i=0; i<2; i++)
			searchKeys[count ++].setText(text1[i]);
		for (int i=0; i<3; i++)
			searchKeys[count ++].setText(text2[i]);
		for (int i=0; i<1; i++)
			searchKeys[count ++].setText(text3[i]);
		for (int i=0; i<2; i++)
			searchKeys[count ++ ].setText(text4[i]);
		for (int i=0; i<3; i++)
			searchKeys[count ++ ].setText(text5[i]);

		// Keys in two-key rows get a minimum width of 145 and keys in three-key rows get 118.
		count = 0;
		for (int i=0; i<2; i++)
			searchKeys[count ++].setMinimumWidth(145);
		for (int i=0; i<3; i++)
			searchKeys[count ++].setMinimumWidth(118);
		// the single middle key keeps its default width
		count ++;
		for (int i=0; i<2; i++)
			searchKeys[count ++].setMinimumWidth(145);
		for (int i=0; i<3; i++)
			searchKeys[count ++].setMinimumWidth(118);
	}
	
	
	/**
	 * Single-key row: a full-width centered row whose key has wider side padding.
	 */
	private LinearLayout getLinear(TextView tv1){
		LinearLayout line = new LinearLayout(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 10, 10, 10);
		line.setLayoutParams(params);
		line.setGravity(Gravity.CENTER);
		
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params1.setMargins(0, 8, 0, 8);
		tv1.setLayoutParams(params1);
		tv1.setPadding(30, 5, 30, 5);
		line.addView(tv1);
		return line;
	}
	
	/**
	 * Both keys share one LayoutParams object with 25 side margins.
	 */
	private LinearLayout getLinear(TextView tv1, TextView tv2){
		LinearLayout line = new LinearLayout(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 10, 10, 10);
		line.setLayoutParams(params);
		line.setGravity(Gravity.CENTER);
		
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params1.setMargins(25, 8, 25, 8);
		tv1.setLayoutParams(params1);
		tv2.setLayoutParams(params1);
		
		line.addView(tv1);
		line.addView(tv2);
		return line;
	}
	
	/**
	 * Each key sits in its own wrapper layout; tv2 gets no new params and keeps the ones it
	 * already had.
	 */
	private LinearLayout getLinear(TextView tv1, TextView tv2, TextView tv3){
		LinearLayout line = new LinearLayout(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 10, 10, 10);
		line.setLayoutParams(params);
		line.setGravity(Gravity.CENTER);
		
		LinearLayout l1 = new LinearLayout(getContext());
		l1.setLayoutParams(ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params1.setMargins(15, 20, 15, 0);
		tv1.setLayoutParams(params1);
		l1.addView(tv1);
		
		LinearLayout l2 = new LinearLayout(getContext());
		l2.setLayoutParams(ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		l2.addView(tv2);
		
		LinearLayout l3 = new LinearLayout(getContext());
		l3.setLayoutParams(ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		params1.setMargins(15, 20, 15, 0);
		tv3.setLayoutParams(params1);
		l3.addView(tv3);
		
		line.addView(l1);
		line.addView(l2);
		line.addView(l3);
		return line;
	}
	
	
	/**
	 * Words are placed in shuffled order and any word that finds no free slot is dropped, so the
	 * shuffle decides which words appear.
	 */
	private void pickupSearchTexts(){
		String[] tmp = combinSearchTexts();
		tmp = randomStrings(tmp);
		for (int i=0; i<tmp.length; i++) {
			String s = tmp[i];
			// Example: a 6-character word can go only to the single middle slot; if an earlier
			// word took it, this word is not shown.
			if(s.length() > 5){
				putString(s, 1, -1);
			}else if(s.length() == 5){
				if(!putString(s, 2, -1))
					putString(s, 1, -1);
			}else if (s.length() == 4) {
				// A 4-character word first tries the middle position of the three-key rows, then
				// any slot in those rows, then the two-key rows, then the single slot.
				if(!putString(s, 3, 1))
					if(!putString(s, 3, -1))
						if(!putString(s, 2, -1))
							putString(s, 1, -1);
			}else{
				if(!putString(s, 3, -1))
					if(!putString(s, 2, -1))
						putString(s, 1, -1);
			}
		}
	}
	
	/**
	 * textId picks a row family: 1 is the single middle slot, 2 tries text1 then text4, and 3
	 * tries text2 then text5. A position of -1 takes the first free slot; any other position tries
	 * only that index in each row. Returns false and changes nothing when no slot is free or
	 * textId is unknown.
	 */
	private boolean putString(String text, int textId, int position){
		boolean result = true;
		switch (textId) {
			case 1:
				if(text3[0] == null)
					text3[0] = text;
				else
					result = false;
				break;
			case 2:
				if(position == -1){
					if(text1[0] == null)
						text1[0] = text;
					else if (text1[1] == null) 
						text1[1] = text;
					else if (text4[0] == null) 
						text4[0] = text;
					else if (text4[1] == null) 
						text4[1] = text;
					else 
						result = false;
				}else{
					if(text1[position] == null)
						text1[position] = text;
					else if (text4[position] == null)
						text4[position] = text;
					else
						result = false;
				}
				break;
			case 3:
				if (position == -1) {
					if(text2[0] == null)
						text2[0] = text;
					else if (text2[1] == null) 
						text2[1] = text;
					else if (text2[2] == null) 
						text2[2] = text;
					else if (text5[0] == null) 
						text5[0] = text;
					else if (text5[1] == null) 
						text5[1] = text;
					else if (text5[2] == null) 
						text5[2] = text;
					else 
						result = false;
				}else{
					if (text2[position] == null)
						text2[position] = text;
					else if (text5[position] == null)
						text5[position] = text;
					else
						result = false;
				}
				break;
			default:
				result = false;
				break;
		}
		return result;
	}
	
	
	/**
	 * Caller keys come first and built-ins after; a null or empty caller array yields a copy of
	 * the built-ins alone. A copy is needed because randomStrings nulls out entries of the array
	 * it is given.
	 */
	private String[] combinSearchTexts(){
		if(searchTexts == null || searchTexts.length == 0){
			String[] tmp = new String[builtInSearchTexts.length];
			for (int i=0; i<builtInSearchTexts.length; i++) 
				tmp[i] = builtInSearchTexts[i];
			return tmp;
		}else{
			String[] tmp = new String[searchTexts.length + builtInSearchTexts.length];
			System.arraycopy(searchTexts, 0, tmp, 0, searchTexts.length);
			System.arraycopy(builtInSearchTexts, 0, tmp, searchTexts.length, builtInSearchTexts.length);
			return tmp;
		}
	}
	
	/**
	 * Draws random indexes, retrying until it hits an entry not yet taken, and fills tmp from the
	 * end. Each taken entry is set to null in s, so s is emptied. For example, three words take
	 * three placements.
	 */
	private String[] randomStrings(String[] s){
		String[] tmp = new String[s.length];
		for (int i=s.length; i>=1; i--) {
			int r;
			do {
				r = (int)(Math.random() * s.length);
			} while (s[r] == null);
			
			tmp[i-1] = s[r];
			s[r] = null;
		}
		return tmp;
	}
}
