/*
 * Logs at debug level under one tag. String.valueOf turns a null message into "null".
 */
package com.talrelor.ad.util;

import android.util.Log;

/** 广告SDK日志 */
public final class AdLogger {
	public static void log(String message) {
		Log.d("AdSdk", String.valueOf(message));
	}
}
