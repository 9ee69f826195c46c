/*
 * Stores long values in the private preference file com.talrelor.wall.download, writing them
 * synchronously with commit.
 */
package com.talrelor.wall.download.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefUtil{
	public static void putLong(Context context,String name,long value){
		SharedPreferences sp = context.getSharedPreferences("com.talrelor.wall.download", Context.MODE_PRIVATE);
		if(sp!=null){
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong(name, value);
			editor.commit();
		}
	}

	/**
	 * Adds to the stored value and treats a missing key as 0, so a stored 100 plus 50 saves 150.
	 */
	public static void addLong(Context context,String name,long value){
		SharedPreferences sp = context.getSharedPreferences("com.talrelor.wall.download", Context.MODE_PRIVATE);
		putLong(context, name, (sp!=null?sp.getLong(name,0):0)+value);
	}
}
