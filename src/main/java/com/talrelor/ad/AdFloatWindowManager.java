/*
 * Shows and removes one overlay ad window through the system WindowManager, with all state in
 * static fields so only one floating ad exists per process. show builds and adds the window only
 * when none is on screen. hide fires the listener's close callback, removes the view and clears
 * the reference so a later show can create a fresh one. The layout parameters and WindowManager
 * are created once and reused across every show and hide cycle.
 */
package com.talrelor.ad;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.talrelor.ad.listener.AdEventListener;

public final class AdFloatWindowManager {

	/**
	 * 悬浮窗口的布局参数
	 */
	private static LayoutParams layoutParams;

	/**
	 * 用于控制在屏幕上添加或移除悬浮窗
	 */
	private static WindowManager windowManager;

	/**
	 * 悬浮广告
	 */
	private static AdFloatWindow floatAd;

	/**
	 * 显示广告
	 * @param context
	 * @param url 广告的URL地址
	 * @param advertId 广告ID
	 */
	public static void show(Context context, String url, String advertId,AdEventListener listener) {
		// The screen size is read on every call, but it is only used the first time the layout
		// parameters are built.
		WindowManager windowManager = getWindowManager(context);
		// 读取屏幕尺寸
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();

		// 创建悬浮广告实例，并设置布局
		if (floatAd == null) {
			floatAd = new AdFloatWindow(context, listener);
			// Built once and kept after hide, so any values written into this object while an ad
			// was shown carry over to the next one.
			if (layoutParams == null) {
				layoutParams = new LayoutParams();
				layoutParams.type = LayoutParams.TYPE_PHONE;
				layoutParams.format = PixelFormat.RGBA_8888;
				layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
						| LayoutParams.FLAG_NOT_FOCUSABLE;
				layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				layoutParams.width = AdFloatWindow.iconWidth;
				layoutParams.height = AdFloatWindow.iconHeight;
				// With LEFT|TOP gravity this places the icon's origin at the right edge and
				// half-way down: on a 1080x1920 screen the origin is (1080, 960).
				layoutParams.x = screenWidth;
				layoutParams.y = screenHeight / 2;
			}
			floatAd.setWindowParams(layoutParams);
			floatAd.setAdvertId(advertId);
			floatAd.setUrl(url);
			// The window and the WindowManager are given the same params object.
			windowManager.addView(floatAd, layoutParams);
		}

	}

	/**
	 * 隐藏悬浮广告窗口
	 * @param context 上下文信息
	 * @param listener 移除窗口前回调
	 */
	public static void hide(Context context, final AdEventListener listener) {
		try{
		if (floatAd == null) {
			return;
		}
		// The callback runs while the view is still attached.
		if (listener != null) {
			listener.onAdClose();
		}
		WindowManager windowManager = getWindowManager(context);
		windowManager.removeView(floatAd);
		floatAd = null;
		}catch(Exception e){
			floatAd = null;
		}

	}

	/**
	 * 创建WindowManager
	 * 
	 * @param context
	 *            上下文信息
	 * @return WindowManager
	 */
	private static WindowManager getWindowManager(Context context) {
		// Cached from the first caller's Context and reused for all later calls.
		if (windowManager == null) {
			windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}

}
