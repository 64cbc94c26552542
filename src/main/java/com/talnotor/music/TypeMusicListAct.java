/*
 * Shows ringtone categories as a 5-by-3 grid of coloured cells; tapping a filled cell opens
 * TypeMusicDownloadAct for that category inside TypeActivityGroup. typeNames and typeIds are
 * public, index-aligned arrays. While typeNames is null, onStart starts PhoneRingClassifiTask;
 * otherwise it rebuilds the grid with initView. Cell colours come from two shuffled palettes, one
 * for even cell numbers and one for odd.
 */
package com.talnotor.music;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talnotor.music.baidustat.BaiduStatActivity;
import com.talnotor.music.task.PhoneRingClassifiTask;
import com.talnotor.music.util.StaticData;
import com.talnotor.music.util.UMessage;
import com.app.common.utils.ViewHelper;

import java.util.Random;

public class TypeMusicListAct extends BaiduStatActivity{
	public TableLayout tableLayout = null;
	
	public String typeNames[] = null;
	public int typeIds[] = null;
	
	private int hotColors[] = {Color.parseColor("#dae9d4"),Color.parseColor("#f1e8b1"),
			Color.parseColor("#e0d3e7"),Color.parseColor("#f0e3da")};
	private int coldColors[] = {Color.parseColor("#e5e5e5"),Color.parseColor("#c7e3cf"),
			Color.parseColor("#eeeeee"),Color.parseColor("#d1dee9")};
	private int colors1[] = null;
	private int colors2[] = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        tableLayout = new TableLayout(this);
        tableLayout.setLayoutParams(ViewHelper.getLLParam(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        tableLayout.setGravity(Gravity.CENTER);
        setContentView(tableLayout);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(typeNames==null){
			new PhoneRingClassifiTask(this, getParent()).exe();
		}else{
			initView();
		}
		// 播放器置底
		UMessage.getInstance().sendBroadcast("changePlayerLlState", new Object[]{false});
	}
	
	/**
	 * Clears the earlier rows and reshuffles both palettes, so each call can colour the grid
	 * differently. typeNames must be non-null, because getTableRow reads its length.
	 */
	public void initView(){
		tableLayout.removeAllViews();
		colors1 = mixColors(hotColors); // 偶数格随机颜色
		colors2 = mixColors(coldColors); // 奇数格随机颜色
		// 添加5行分类按键
        for (int i = 0; i < 5; i++) {
            tableLayout.addView(
            		getTableRow(i),
            		new TableLayout.LayoutParams(
            				LayoutParams.FILL_PARENT,
            				LayoutParams.FILL_PARENT));
        }
	}
	
	private TableRow getTableRow(final int row){
		TableRow tableRow = new TableRow(this);
		tableRow.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		for(int j = 0; j < 3; j++){
		    // Cells are numbered across rows, so row 2, column 1 is id 7. There are 15 cells:
		    // entries of typeNames past index 14 get no cell, and cells from typeNames.length on
		    // stay blank with no click handler.
		    final int id = row*3+j;
            LinearLayout ll = new LinearLayout(this);
            ll.setGravity(Gravity.CENTER);
            ll.setMinimumWidth(StaticData.width/3);
            ll.setMinimumHeight(StaticData.height/5);
            // Each 8-colour palette covers half the grid: even ids 0..14 use colors1[0..7] and odd
            // ids 1..13 use colors2[0..6]. For example, id 7 takes colors2[3].
            if(id%2==0){ // 偶数格的颜色设置
            	ll.setBackgroundColor(colors1[id/2]);
            }else{	// 奇数格的颜色设置
            	ll.setBackgroundColor(colors2[id/2]);
            }
            if(id<typeNames.length){
            	ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                		Intent intent = new Intent(TypeMusicListAct.this, TypeMusicDownloadAct.class);
            			intent.putExtra("typeId", typeIds[id]);
            			intent.putExtra("typeName", typeNames[id]);
            			final View v1 = TypeActivityGroup.group.getLocalActivityManager().startActivity(
            					"TypeMusicDownloadAct"+typeIds[id], intent).getDecorView();
            			TypeActivityGroup.group.replaceView(v1);
            			// 修改播放器位置
						UMessage.getInstance().sendBroadcast("changePlayerLlState", new Object[]{true});
                    }
                });
            }
            // 动态的 TextView描述
            TextView tv = new TextView(this);
            if(id<typeNames.length){
            	tv.setText(typeNames[id]);
            }
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(20);
            tv.setGravity(Gravity.CENTER);
            ll.addView(tv); // 将动态创建的 TextView 放入布局中
            tableRow.addView(ll);
		}
		return tableRow;
	}
	
	/**
	 * Scales the whole bitmap to the given width and height without keeping its aspect ratio. A
	 * 100x50 bitmap with 200 and 100 gets factors 2.0 and 2.0; with 200 and 200 it gets 2.0 and
	 * 4.0.
	 */
	protected static Bitmap CreatMatrixBitmap(Bitmap bitMap, float scr_width, float res_height) {
        int bitWidth = bitMap.getWidth();
        int bitHeight = bitMap.getHeight();
        Log.v("myLog", "scr_width = "+scr_width+", res_height = "+res_height);
        Log.v("myLog", "bitWidth = "+bitWidth+", bitHeight = "+bitHeight);
        float scaleWidth = (scr_width)/ bitWidth;
        float scaleHeight = (res_height) / bitHeight;
        Log.v("myLog", "scaleWidth = "+scaleWidth+", scaleHeight = "+scaleHeight);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitMap, 0, 0, bitWidth, bitHeight, matrix, true);
	}
	
	/**
	 * Returns each colour twice in random order. The input is doubled into tmp; each step then
	 * picks a random slot among the s-i still unused, copies it to cs[i] and moves the last unused
	 * entry into that slot, so every doubled entry is used exactly once. Four colours give eight.
	 */
	private int[] mixColors(int[] colors){
		int cs[] = new int[colors.length*2];
		int tmp[] = new int[colors.length*2];
		for(int i=0; i<colors.length; i++){
			tmp[i*2] = colors[i];
			tmp[i*2+1] = colors[i];
		}
		Random r = new Random();
		for(int i=0,s=tmp.length; i<s; i++){
			int current = r.nextInt(s-i);
			cs[i] = tmp[current];
			tmp[current] = tmp[s-i-1];
		}
		return cs;
	}
	
}
