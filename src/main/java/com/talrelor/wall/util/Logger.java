/*
 * Thin wrappers over android.util.Log with one fixed tag; String.valueOf turns a null message into
 * the text null rather than failing.
 */
package com.talrelor.wall.util;

import android.util.Log;

/** 积分墙日志 */
public final class Logger {
	private static final String TAG = "O2OWall";

	public static void debug(String message) {
		Log.d(TAG, String.valueOf(message));
	}

	public static void info(String message) {
		Log.i(TAG, String.valueOf(message));
	}

	public static void log(String message) {
		Log.v(TAG, String.valueOf(message));
	}
}
