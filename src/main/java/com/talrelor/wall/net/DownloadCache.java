/*
 * Picks the directory path used for downloads and keeps it in the shared static sCacheDir, which
 * stays empty until init runs. When external storage is not mounted, the app's internal cache
 * directory is used instead.
 */
package com.talrelor.wall.net;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public final class DownloadCache {

	public static String sCacheDir = "";

	public static void init(Context context) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			sCacheDir = context.getCacheDir().getAbsolutePath();
			return;
		}
		sCacheDir = resolveDownloadDir(context);
	}

	private static String resolveDownloadDir(Context context) {
		String dir = "";
		try {
			String cache = new StringBuilder("/Android/data/").append(context.getPackageName()).append("/cache/download").toString();
			dir = Environment.getExternalStorageDirectory().getPath() + cache;
			// On FROYO and later, the external cache directory replaces the hand-built path. If an
			// exception is thrown, whatever dir held at that point is returned.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				dir = context.getExternalCacheDir().getPath() + File.separator + "download";
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			return dir;
		}
	}
}
