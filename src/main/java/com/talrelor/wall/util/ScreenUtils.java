/*
 * Converts a 48 dp loading size to whole pixels, rounding to nearest: 48 × 1.33 + 0.5 = 64.34,
 * cast to 64.
 */
package com.talrelor.wall.util;

import android.content.Context;

/** 屏幕尺寸工具 */
public final class ScreenUtils {
	private static final int LOADING_SIZE_DP = 48;

	/** 加载动画的边长(px) */
	public static int getLoadingSize(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (LOADING_SIZE_DP * density + 0.5f);
	}
}
