/*
 * Keeps a generated device id and the last advert id in one private preferences file. getDeviceId
 * creates the id on first use and returns the stored value after that, so the id lasts until the
 * app's data is cleared.
 */
package com.talrelor.ad.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * SDK自身的设备标识与广告位id，保存在SDK的preferences中
 */
public final class AdDeviceUtils {
	private static final String PREFERENCE = "com.o2omobi.sdk.preference";

	/**
	 * 确保设备标识已生成，并保存广告位id
	 */
	public static void init(Context context, String advertId) {
		getDeviceId(context);
		// commit() writes synchronously on the caller's thread. Each init call replaces the stored
		// advertId.
		prefs(context).edit().putString("advertId", advertId).commit();
	}

	/**
	 * SDK的设备标识：第一次调用时生成随机UUID并保存，之后读取保存的值
	 */
	public static synchronized String getDeviceId(Context context) {
		// Synchronized, so two first calls in this process cannot each create and store a
		// different UUID.
		SharedPreferences sp = prefs(context);
		String deviceId = sp.getString("deviceId", "");
		// A missing key and an empty stored value are treated alike.
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = UUID.randomUUID().toString();
			sp.edit().putString("deviceId", deviceId).commit();
		}
		return deviceId;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
	}
}
