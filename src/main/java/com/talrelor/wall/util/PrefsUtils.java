/*
 * Reads and writes strings in one private SharedPreferences file; the app key is one such string
 * under a fixed key and reads back empty when never saved.
 */
package com.talrelor.wall.util;

import android.content.Context;
import android.content.SharedPreferences;

/** 积分墙的配置存储 */
public final class PrefsUtils {
	private static final String PREFS_NAME = "com.o2omobi.wall.preference";
	private static final String KEY_APP_KEY = "appKey";

	public static void saveAppKey(Context context, String appKey) {
		putString(context, KEY_APP_KEY, appKey);
	}

	public static String getAppKey(Context context) {
		return getString(context, KEY_APP_KEY, "");
	}

	public static void putString(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit writes synchronously on the calling thread, so the value is stored by the time
		// putString returns.
		editor.commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}
}
