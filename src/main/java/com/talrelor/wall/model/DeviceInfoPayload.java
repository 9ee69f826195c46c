/*
 * Device description for the wall page's init data, nested through InitPayload.setDeviceInfo. Its
 * keys differ from DeviceInfo's for the same facts, such as brand against deviceBrand, timeZone
 * against timezone and networkType against networkingMode, so the two objects can't be swapped for
 * each other.
 */
package com.talrelor.wall.model;

import com.talrelor.ad.model.JsonParams;

/** 积分墙页面初始化数据中的设备信息 */
public final class DeviceInfoPayload extends JsonParams {

	public void setImei(String imei) {
		put("imei", imei);
	}

	public void setBrand(String brand) {
		put("brand", brand);
	}

	public void setImsi(String imsi) {
		put("imsi", imsi);
	}

	public void setAndroidId(String androidId) {
		put("androidId", androidId);
	}

	public void setMacAddress(String macAddress) {
		put("macAddress", macAddress);
	}

	public void setCarrier(String carrier) {
		put("carrier", carrier);
	}

	/**
	 * Screen width, height and density are stored as numbers; every other field here is a string.
	 */
	public void setScreenWidth(int screenWidth) {
		put("screenWidth", screenWidth);
	}

	public void setScreenHeight(int screenHeight) {
		put("screenHeight", screenHeight);
	}

	public void setLanguage(String language) {
		put("language", language);
	}

	public void setModel(String model) {
		put("model", model);
	}

	public void setNetworkType(String networkType) {
		put("networkType", networkType);
	}

	public void setOsVersion(String osVersion) {
		put("osVersion", osVersion);
	}

	public void setPlatform(String platform) {
		put("platform", platform);
	}

	public void setSdkVersion(String sdkVersion) {
		put("sdkVersion", sdkVersion);
	}

	public void setAppVersion(String appVersion) {
		put("appVersion", appVersion);
	}

	/** 屏幕dpi */
	public void setDensity(int density) {
		put("density", density);
	}

	public void setTimeZone(String timeZone) {
		put("timeZone", timeZone);
	}

	public void setChannel(String channel) {
		put("channel", channel);
	}
}
