/*
 * JSON object of device facts for a task report, filled in by ReportEventFactory and nested under
 * the report's deviceInfo key. Each setter stores its argument under one fixed key through
 * JsonParams.put, with nothing checked or converted on the way.
 */
package com.talrelor.wall.model;

import com.talrelor.ad.model.JsonParams;

/** 上报中的设备信息 */
public final class DeviceInfo extends JsonParams {

	public void setCountryCode(String countryCode) {
		put("countryCode", countryCode);
	}

	public void setDeviceBrand(String deviceBrand) {
		put("deviceBrand", deviceBrand);
	}

	public void setImei(String imei) {
		put("imei", imei);
	}

	public void setImsi(String imsi) {
		put("imsi", imsi);
	}

	public void setIp(String ip) {
		put("ip", ip);
	}

	public void setLanguage(String language) {
		put("language", language);
	}

	public void setAdSource(String adSource) {
		put("adSource", adSource);
	}

	public void setMac(String mac) {
		put("mac", mac);
	}

	public void setModel(String model) {
		put("model", model);
	}

	/**
	 * Stored as a number, unlike the string fields around it.
	 */
	public void setNetworkingMode(int networkingMode) {
		put("networkingMode", networkingMode);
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

	public void setTimezone(String timezone) {
		put("timezone", timezone);
	}

	/**
	 * Longitude and latitude go in as doubles, not as text.
	 */
	public void setLongitude(double longitude) {
		put("longitude", longitude);
	}

	public void setLatitude(double latitude) {
		put("latitude", latitude);
	}
}
