/*
 * downloadDir is computed once, when the class loads, from the external storage root at that
 * moment. capturePath starts empty and is a plain static field.
 */
package com.talrelor.ad.storage;

import android.os.Environment;

import java.io.File;

/** 广告SDK的文件目录 */
public final class AdFileUtils {
	/** 拍照图片的保存路径（AdWebViewClient设置，AdActivity读取） */
	public static String capturePath = "";
	/** 下载目录，与DownloadManager的保存目录"/OTOSDK/"相同 */
	public static String downloadDir = getBaseDir() + File.separator + "OTOSDK";

	/** 外部存储根目录 */
	public static String getBaseDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
