/*
 * Builds one task report from the advert id, session id and action code passed in, the app key and
 * extra data kept by PrefsUtils, the current time, and a DeviceInfo filled from AdDeviceInfo and
 * android.os.Build. The returned object's toString is the body TrackLogRequest sends.
 */
package com.talrelor.wall.util;

import android.content.Context;
import android.os.Build;

import com.talrelor.ad.util.AdDeviceInfo;
import com.talrelor.wall.util.PrefsUtils;
import com.talrelor.wall.model.DeviceInfo;
import com.talrelor.wall.model.ReportEvent;

public final class ReportEventFactory {
	public static ReportEvent create(Context context, String offerId, String sessionId, int action) {
		ReportEvent rewardRecord = new ReportEvent();
		AdDeviceInfo adDeviceInfo = AdDeviceInfo.getInstance(context);
		rewardRecord.setAdvertId(offerId);
		// An app key never saved yields an empty string here, and extra data falls back to an
		// empty string the same way.
		rewardRecord.setApiKey(PrefsUtils.getAppKey(context));
		rewardRecord.setDateCreation(System.currentTimeMillis());
		rewardRecord.setOpenudid(adDeviceInfo.getOpenudid());
		rewardRecord.setSessionId(sessionId);
		rewardRecord.setValue(action);
		rewardRecord.setExtraData(PrefsUtils.getString(context, "extraData", ""));
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setCountryCode(adDeviceInfo.getCountryCode());
		deviceInfo.setDeviceBrand(Build.BRAND);
		deviceInfo.setImei(adDeviceInfo.getImei());
		deviceInfo.setImsi(adDeviceInfo.getImsi());
		deviceInfo.setIp(adDeviceInfo.getIp());
		deviceInfo.setLanguage(adDeviceInfo.getLanguage());
		deviceInfo.setAdSource(adDeviceInfo.getAdSource());
		deviceInfo.setImei(adDeviceInfo.getDeviceId());
		deviceInfo.setMac(adDeviceInfo.getMacAddress());
		deviceInfo.setModel(Build.MODEL);
		// Networking mode, longitude and latitude come from static AdDeviceInfo calls, not from
		// the instance fetched above.
		deviceInfo.setNetworkingMode(AdDeviceInfo.getNetworkingMode());
		deviceInfo.setOsVersion(Build.VERSION.RELEASE);
		deviceInfo.setPlatform("Android");
		deviceInfo.setSdkVersion("3.1.2");
		deviceInfo.setTimezone(adDeviceInfo.getTimeZone());
		deviceInfo.setLongitude(AdDeviceInfo.getLongitude());
		deviceInfo.setLatitude(AdDeviceInfo.getLatitude());
		deviceInfo.setAdSource("SampleNetwork");
		rewardRecord.setDeviceInfo(deviceInfo);
		return rewardRecord;
	}
}
