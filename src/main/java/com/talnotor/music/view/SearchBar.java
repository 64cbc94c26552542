/*
 * A LinearLayout that inflates the search header layout into itself and exposes the edit box and
 * two buttons as public fields, so callers attach listeners directly. Both constructors run the
 * same inflation.
 */
package com.talnotor.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solrano.anwo.music.R;

/**
 * <b>类名</b>:SearchBar.java  <br>
 * <b>简介</b>:此类用于控制搜索头部的编辑框及搜索按钮  	<br>
 */
public class SearchBar extends LinearLayout {	
	
	public EditText keyWord = null;
	public Button searchBut = null;
	public Button mButtonLeft = null;
	public LinearLayout  searchBarBG= null;
	public SearchBar(Context context) {
		super(context);
		initView();
	}

	public SearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView(){
		// Must run before the lookups below, because the ids exist only once the layout is
		// inflated into this view.
		inflate(getContext(), R.layout.search_bar,this);
		searchBarBG=(LinearLayout)findViewById(R.id.serchBar);
		keyWord = (EditText)findViewById(R.id.seachBarEditText);
		searchBut = (Button)findViewById(R.id.seachBarButton);
		mButtonLeft=(Button)findViewById(R.id.searchBarButton2);
	}
	/**
	 * <b>函数名</b>: isEmptyKeyword	<br>
	 * <b>简介</b>:判断编辑框中是否有输入内容	<br>
	 * <b>返回</b>:boolean	<br>
	 */
	public boolean isEmptyKeyword(){
		// Trims before measuring, so input made only of spaces counts as empty, while getKeyword
		// returns the untrimmed text.
		return keyWord.getText().toString().trim().length() > 0 ? false : true;
	}

	/**
	 * <b>函数名</b>: getKeyword	<br>
	 * <b>简介</b>: 获取编辑框中的内容	<br>
	 * <b>返回</b>:String	<br>
	 */
	public String getKeyword(){
		return keyWord.getText().toString();
	}	
}
