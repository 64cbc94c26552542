/*
 * Small view helpers: resource ids looked up by name, LinearLayout params, and dp converted to
 * pixels.
 */
package com.app.common.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;

/**
 * 界面辅助方法
 */
public class ViewHelper {

	/**
	 * 按名称取drawable资源, 没有时返回0
	 */
	public static int getResourceId(Context context, String name) {
		return getResourceId(context, name, "drawable");
	}

	public static int getResourceId(Context context, String name, String type) {
		// Searches the app's own package; for example ("w_box", "drawable") gives that drawable's
		// id, or 0 if there is none.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static LinearLayout.LayoutParams getLLParam(int w, int h) {
		return new LinearLayout.LayoutParams(w, h);
	}

	public static LinearLayout.LayoutParams getLLParam(int w, int h, float weight) {
		return new LinearLayout.LayoutParams(w, h, weight);
	}

	/**
	 * dp转为像素
	 */
	public static float getDimension(Context context, float dp) {
		// For example 10 dp on a screen of density 2.0 gives 20 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
}
