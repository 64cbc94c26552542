/*
 * Converts text to a number, giving 0 when the text is null or not a number.
 */
package com.app.common.utils;

/**
 * 类型转换
 */
public class UConvert {

	/**
	 * 不是数字时返回0
	 */
	public static long ToLong(String value) {
		try {
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
