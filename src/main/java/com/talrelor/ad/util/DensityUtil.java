/*
 * Divides by the display density and rounds. For example, 75 px at density 2.0 is 37.5, which
 * rounds to 38.
 */
package com.talrelor.ad.util;

import android.content.Context;

/** 尺寸转换 */
public final class DensityUtil {
	/**
	 * 像素转为dp（四舍五入）
	 */
	public static int toDp(Context context, int px) {
		float density = context.getResources().getDisplayMetrics().density;
		return Math.round(px / density);
	}
}
