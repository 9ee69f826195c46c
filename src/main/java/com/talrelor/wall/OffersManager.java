/*
 * Static entry points for the offer wall. Each show method saves the app key to preferences and
 * starts OffersActivity with a type extra, and the listener is held in a static field for the
 * whole process.
 */
package com.talrelor.wall;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.talrelor.ad.util.AdDeviceUtils;
import com.talrelor.wall.core.Marker;
import com.talrelor.wall.listener.WallListener;
import com.talrelor.wall.util.PrefsUtils;

import org.json.JSONObject;

public class OffersManager  {

	private static WallListener listener = null;
	private static Marker instance = null;

	public static WallListener getWallListener() {
		return listener;
	}

	/**
	 * 设置积分墙的监听器
	 * 
	 * @param listener 监听器
	 */
	public static void setOffersListener(WallListener listener) {
		OffersManager.listener = listener;
	}

	/**
	 * 展示积分墙
	 * @param context 当前调用积分墙展示的Activity
	 * @param appId 自定义AppId
	 */
	public static void showOffers(Context context, String appId) {
		showOffers(context, appId, null);
	}
	
	/**
	 * 展示积分墙
	 * @param context 当前调用积分墙展示的Activity
	 * @param appId 自定义AppId
	 * @param extra 扩展字段，json格式
	 */
	public static void showOffers(Context context, String appKey, JSONObject extraData) {
		PrefsUtils.saveAppKey(context, appKey);
		// A null extra is stored as an empty string, so a value left by an earlier call never
		// carries over.
		PrefsUtils.putString(context, "extraData", extraData == null ? "" : extraData.toString());
		Intent intent = new Intent();
		intent.setClass(context, OffersActivity.class);
		intent.putExtra("type", "WALL_TYPE_OFFERS");
		// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, which is
		// not set here, so callers pass an Activity.
		context.startActivity(intent);
	}
	
	public static void showRecommends(Context context, String appKey) {
		PrefsUtils.saveAppKey(context, appKey);
		Intent intent = new Intent();
		intent.setClass(context, OffersActivity.class);
		intent.putExtra("type", "WALL_TYPE_RECOMMENDS");
		context.startActivity(intent);
	}
	
	/**
	 * 初始化push manager
	 * @param context
	 * @param appKey
	 */
	public static void initPushManager(Context context, String appKey){
		PrefsUtils.saveAppKey(context, appKey);
		// The push manager is handed the application context rather than the caller itself.
		PushManager.getInstance().initialize(context.getApplicationContext());
	}
}
