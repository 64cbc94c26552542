/*
 * Static helpers for the player and download screens: formatting millisecond durations, hashing a
 * URL with MD5 to name its temporary download file, renaming that file once done, URL encoding and
 * decoding, and opening a text share chooser. getAbsolutePath and rename build paths in the same
 * BasePath download directory, so a file written to getAbsolutePath(url) can later be moved by
 * rename with the same url.
 */
package com.talnotor.music.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talnotor.music.vo.PhoneRingInfoVO;
import com.app.common.config.BasePath;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MyUtil {
	/**
	 * 毫秒格式化为 [H:]MM:SS
	 */
	public static String formatTime(int n){
		String time = "";
		// Only whole seconds count; leftover milliseconds are dropped. Example: 3725000 becomes
		// 3725, giving h=1, m=2, s=5 and "1:02:05". For 65000 the hour part is left out because it
		// is zero, giving "01:05".
		n = n/1000;
		int s = n%60;
		int m = n/60%60;
		int h = n/60/60;
		if(h != 0){
			time += h+":";
		}
		if(m >= 10){
			time += m+":";
		}else if(m > 0){
			time += "0"+m+":";
		}else{
			time += "00:";
		}
		if(s >= 10){
			time += s;
		}else if(s > 0){
			time += "0"+s;
		}else{
			time += "00";
		}
		return time;
	}
	
	public static String md5(String message, int len) {
		String messageDigestString = null;
		try {
			MessageDigest md = java.security.MessageDigest.getInstance("MD5");
			md.update(message.getBytes());
			byte[] b = md.digest();
			int i;
			StringBuffer sb = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				// Java bytes are signed, so adding 256 turns -1 into 255, written "ff". Values
				// below 16 get a leading zero, so each byte gives exactly two hex digits and the
				// whole digest is 32 characters.
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					sb.append("0");
				sb.append(Integer.toHexString(i));
			}
			messageDigestString = sb.toString();
			Log.v("myLog", "md5 result: " + messageDigestString);
			// len 1 returns the middle 16 hex characters (indexes 8 to 23). Any other len returns
			// all 32, and null comes back if MD5 is unavailable.
			switch (len) {
			case 1:
				return messageDigestString.substring(8, 24);
			default:
				break;
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return messageDigestString;
	}
	
	public static String getAbsolutePath(String url) {
		return BasePath.DATA_EXSTORAGE_DOWN + md5(url, 1) + ".tmp";
	}
	
	public static boolean rename(String url, String fileName, String fileType) {
		File oldFile = new File(getAbsolutePath(url));
		File newPath = new File(BasePath.DATA_EXSTORAGE_DOWN + fileName + "." + fileType);
		return oldFile.renameTo(newPath);
	}
	
	/**
	 * url编码：传送数据
	 */
	public static String encodeUrl(String content) {
		if (content == null)
			return "";

		// null yields an empty string.
		return URLEncoder.encode(content);
	}

	/**
	 * url解码：接收数据
	 */
	public static String decodeUrl(String content) {
		if (content == null)
			return "";

		return URLDecoder.decode(content);
	}
	
	/**
	 * 分享
	 * @param context
	 * @param priVo
	 */
	public static void share(Context context, PhoneRingInfoVO priVo) {
		String url = "http://app.lark.example/ring/music_"+priVo.getInfoId()+".html";
		String msg ="我刚刚用云雀铃声下载了一首很棒的铃声“"+priVo.getMusicName()+"”，你也赶紧来试听一下吧。@云雀网LARK @larkcn 地址："+url;
		// Keeps the first 138 characters and adds two dots, so a shortened message is exactly 140
		// characters.
		if (msg.length() > 140) {
			msg = msg.substring(0, 138);
			msg += "..";
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, msg);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(intent, "分享"));
	}
}
