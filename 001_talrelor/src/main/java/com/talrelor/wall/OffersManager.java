package com.talrelor.wall;

import android.content.Context;
import android.content.Intent;

import com.talrelor.ad.util.AdDeviceUtils;
import com.talrelor.wall.listener.WallListener;

import org.json.JSONObject;

/**
 * Entry point of the wall. The listener is one static field, so each set replaces the last.
 */
public class OffersManager  {

	private static WallListener listener = null;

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
	public static void showOffers(Context context, String appId, JSONObject extra) {
		// The app id and extra are saved before the activity starts, for it to read. A null extra
		// is saved as "".
		AdDeviceUtils.saveAppId(context, appId);
		AdDeviceUtils.putString(context, "extraData", extra == null ? "" : extra.toString());
		Intent intent = new Intent();
		intent.setClass(context, OffersActivity.class);
		context.startActivity(intent);
	}

}
