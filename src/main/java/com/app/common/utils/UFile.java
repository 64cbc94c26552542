/*
 * Makes sure a directory exists, creating missing parents; returns false if it cannot.
 */
package com.app.common.utils;

import java.io.File;

/**
 * 文件操作
 */
public class UFile {

	public static boolean openOrCreatDir(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}
}
