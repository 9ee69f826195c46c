/*
 * Reads, writes and removes string values in one private SharedPreferences file. Every method is
 * synchronized on the class, so calls cannot interleave. A missing key reads as an empty string,
 * and writes use commit, which blocks until the value is stored.
 */
package com.talrelor.wall.net;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceHelper {
	public static synchronized String getString(Context context, String key) {
		return context.getSharedPreferences("com.o2omobi.wall.package.preference", Context.MODE_PRIVATE).getString(key, "");
	}

	public static synchronized void putString(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences("com.o2omobi.wall.package.preference", Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static synchronized void remove(Context context, String key) {
		context.getSharedPreferences("com.o2omobi.wall.package.preference", Context.MODE_PRIVATE).edit().remove(key).commit();
	}
}
