package com.talrelor.wall.net;

import android.content.Context;
import android.os.Build;

import com.talrelor.ad.util.AdDeviceInfo;
import com.talrelor.ad.util.AdDeviceUtils;
import com.talrelor.wall.model.DeviceInfo;
import com.talrelor.wall.model.RewardRecord;

public final class TrackLogBuilder {
	public static RewardRecord buildTrackLog(Context context, String offerId, String sessionId, int gainCoins) {
		RewardRecord rewardRecord = new RewardRecord();
		AdDeviceInfo adDeviceInfo = AdDeviceInfo.getInstance(context);
		rewardRecord.setAdvertId(offerId);
		rewardRecord.setApiKey(AdDeviceUtils.getApiKey(context));
		rewardRecord.setDateCreation(System.currentTimeMillis());
		rewardRecord.setOpenudid(adDeviceInfo.getOpenudid());
		rewardRecord.setSessionId(sessionId);
		rewardRecord.setValue(gainCoins);
		rewardRecord.setExtraData(AdDeviceUtils.getString(context, "extraData", ""));
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setCountryCode(adDeviceInfo.getCountryCode());
		deviceInfo.setDeviceBrand(Build.BRAND);
		deviceInfo.setImei(adDeviceInfo.getImei());
		deviceInfo.setImsi(adDeviceInfo.getImsi());
		deviceInfo.setIp(adDeviceInfo.getIp());
		deviceInfo.setLanguage(adDeviceInfo.getLanguage());
		deviceInfo.setAdSource(adDeviceInfo.getAdSource());
		deviceInfo.setImei(adDeviceInfo.getDeviceId());
		deviceInfo.setMac(adDeviceInfo.getMac());
		deviceInfo.setModel(Build.MODEL);
		deviceInfo.setNetworkingMode(AdDeviceInfo.getNetworkingMode());
		deviceInfo.setOsVersion(Build.VERSION.RELEASE);
		deviceInfo.setPlatform("Android");
		deviceInfo.setSdkVersion("3.1.2");
		deviceInfo.setTimezone(adDeviceInfo.getTimezone());
		deviceInfo.setLongitude(AdDeviceInfo.getLongitude());
		deviceInfo.setLatitude(AdDeviceInfo.getLatitude());
		deviceInfo.setAdSource("SampleNetwork");
		rewardRecord.setDeviceInfo(deviceInfo);
		return rewardRecord;
	}
}
