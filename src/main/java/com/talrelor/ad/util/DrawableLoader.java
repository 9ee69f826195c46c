/*
 * Opens a named asset, decodes it into a bitmap and wraps it in a BitmapDrawable. The stream is
 * closed on every path.
 */
package com.talrelor.ad.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/** 从assets中读取图片 */
public final class DrawableLoader {
	/**
	 * 读取assets中名为name的图片，无法打开时返回null
	 */
	public static BitmapDrawable load(Context context, String name) {
		InputStream in = null;
		try {
			in = context.getAssets().open(name);
			// If the bytes are not an image, decodeStream gives null and a drawable with no bitmap
			// is returned, not null.
			return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			// Only an open or read failure returns null. A close failure is ignored.
			AdLogger.log("asset not found: " + name);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
