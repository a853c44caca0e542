/*
 * Writes info-level messages under one fixed tag, only while isPrint is true.
 */
package com.lannolia.ghost.util;

import android.util.Log;

public class Logger {
	private static String logName = "unlock";
	private static boolean isPrint = true;
	public static void showI(String content) {
		if (isPrint) {
			Log.i(logName, content);
		}
	}
}
