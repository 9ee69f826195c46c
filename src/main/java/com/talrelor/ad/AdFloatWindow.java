/*
 * A draggable floating ad icon whose window position lives in the WindowManager.LayoutParams given
 * through setWindowParams. A press records where the finger sits inside the view, each move places
 * the window so that point stays under the finger, and a release either counts as a tap, opening
 * AdActivity with url and advertId, logging, notifying the listener and hiding the window, or
 * snaps the window to the nearer side edge. The size fields are static and rewritten by every
 * constructor.
 */
package com.talrelor.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.talrelor.ad.listener.AdEventListener;
import com.talrelor.ad.util.DrawableLoader;

public class AdFloatWindow extends LinearLayout {


	/**
	 * 45 dp converted to pixels and truncated; at a density of 2.0 it is 90 px. Used as the width
	 * when snapping to the right edge.
	 */
	public static int iconWidth;
	public static int iconHeight;
	/**
	 * Read from the default display at construction; half of it is the line that decides which
	 * edge a drag snaps to.
	 */
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Zero means not looked up yet; a failed lookup leaves it zero, so the lookup is retried on
	 * the next touch.
	 */
	private static int cachedStatusBarHeight;
	private WindowManager windowManager;
	/** 浮动窗口的排列参数 */
	private WindowManager.LayoutParams layoutParams;
	/** 手指上次移动的位置到屏幕左边界距离 */
	private float lastRawX;
	/** 手指上次移动的位置到屏幕上边界距离 */
	private float lastRawY;
	/** 手指按下位置到屏幕左边界距离 */
	private float downRawX;
	/** 按下位置到屏幕上边界距离 */
	private float downRawY;
	/** 手指按下位置到布局文件左边界距离 */
	private float touchOffsetX;
	/** 手指按下位置到布局文件上边界距离 */
	private float touchOffsetY;
	/** 浮动窗口的点击事件地址 */
	private String url = "";
	/** 广告ID */
	private String advertId = "";

	private AdEventListener listener;

	public AdFloatWindow(Context paramContext, AdEventListener listener) {
		
		super(paramContext);
		
		this.listener = listener;
		
		
		windowManager = (WindowManager) paramContext.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		
		LinearLayout container = new LinearLayout(paramContext);
		container.setOrientation(LinearLayout.VERTICAL);
		Drawable capture_bkd = DrawableLoader.load(paramContext, "oto_capture.png");
		container.setBackgroundDrawable(capture_bkd);

		iconWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
				paramContext.getResources().getDisplayMetrics());

		iconHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
				paramContext.getResources().getDisplayMetrics());


		
		LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		addView(container, params);
		
	}

	public boolean onTouchEvent(MotionEvent event) {
		// 获取手指的状态
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 记录手指上一次的位置
			touchOffsetX = event.getX();
			touchOffsetY = event.getY();
			downRawX = event.getRawX();
			// Each raw Y has the status bar height subtracted, so Y positions are measured from
			// below the status bar.
			downRawY = event.getRawY() - getStatusBarHeight();
			lastRawX = event.getRawX();
			lastRawY = event.getRawY() - getStatusBarHeight();
			break;
		case MotionEvent.ACTION_MOVE:
			// 获取手指这次移动的位置
			lastRawX = event.getRawX();
			lastRawY = event.getRawY() - getStatusBarHeight();
			// 设置浮动窗口在屏幕上的位置
			layoutParams.x = (int) (lastRawX - touchOffsetX);
			layoutParams.y = (int) (lastRawY - touchOffsetY);
			// Precondition: setWindowParams must have been called before the first drag.
			windowManager.updateViewLayout(this, layoutParams);
			break;
		case MotionEvent.ACTION_UP:
			// A tap is a net movement of at most 5 px on each axis between the press and the last
			// recorded move; the release position itself is not compared. Example: press at (100,
			// 200) and last move at (103, 198) is a tap.
			if (Math.abs(downRawX - lastRawX) <= 5 && Math.abs(downRawY - lastRawY) <= 5) {
				// 跳转
				Intent intent = new Intent();
				intent.setClass(getContext(), AdActivity.class);
				// NEW_TASK is needed because this view's context need not be an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// No type extra is set, so AdActivity reads 0 and loads url in its web view.
				intent.putExtra("url", url);
				intent.putExtra("advertId", advertId);
				intent.putExtra("iswebview", true);
				getContext().startActivity(intent);
				new ShanpaiLogSender(0, advertId, "0", null, getContext());
				if(listener!=null){
					listener.onAdClick();
				}
				AdFloatWindowManager.hide(getContext(), listener);
			}else{
				if(layoutParams!=null){
					// Example: on a 1080 px wide screen with a 90 px icon, a release at raw X 700
					// is past 540, so x becomes 990; at 400 it becomes 0.
					if(lastRawX >screenWidth / 2){
						layoutParams.x = screenWidth - iconWidth;
						updateLayout(layoutParams);
					}else{
						layoutParams.x = 0;
						updateLayout(layoutParams);
					}
				}
			}
			break;
		}
		return true;
	}

	/**
	 * 设置广告ID
	 * @param adId 广告ID
	 */
	public final void setAdvertId(String adId) {
		advertId = adId;
	}

	/**
	 * 设置点击事件的跳转地址
	 * @param url 点击事件跳转地址
	 */
	public final void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * 设置窗口布局参数信息
	 * @param layoutParams 窗口布局参数
	 */
	public final void setWindowParams(WindowManager.LayoutParams layoutParams){
		this.layoutParams = layoutParams;
	}

	/**
	 * 更新浮动窗口的布局参数
	 * @param layoutParams 更新窗口的布局信息
	 */
	private void updateLayout(WindowManager.LayoutParams layoutParams) {
		windowManager.updateViewLayout(this, layoutParams);
	}

	/**
	 * 获得状态栏的高度
	 * @return 状态栏高度
	 */
	private int getStatusBarHeight() {

		if (cachedStatusBarHeight == 0) {
			try {
				// Reads the status bar dimension id by reflection from the platform's internal
				// resource class and converts it to pixels.
				Class<?> clazz = Class.forName("com.android.internal.R$dimen");
				Object object = clazz.newInstance();
				int height = (Integer) clazz.getField("status_bar_height").get(object);
				cachedStatusBarHeight = getResources().getDimensionPixelSize(height);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return cachedStatusBarHeight;
	}
}
