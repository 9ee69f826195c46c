package com.talrelor.wall;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.talrelor.wall.core.Marker;
import com.talrelor.wall.util.PrefsUtils;

import org.json.JSONObject;

public class OffersManager {
	private static Marker instance = null;

	public static void showOffers(Context context, String appKey, JSONObject extraData) {
		PrefsUtils.saveAppKey(context, appKey);
		PrefsUtils.putString(context, "extraData", extraData == null ? "" : extraData.toString());
		Intent intent = new Intent();
		intent.setClass(context, OffersActivity.class);
		intent.putExtra("type", "WALL_TYPE_OFFERS");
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
		PushManager.getInstance().initialize(context.getApplicationContext());
	}
}
