/*
 * JSON body of device fields. Each setter stores one value under the server's snake_case key
 * through JsonParams.put. Calling a setter again replaces the value, and fields never set are
 * absent. AdRequestParams and AdLogParams nest an instance under device_info.
 */
package com.talrelor.ad.model;

/** 设备信息参数（请求与日志中的device_info） */
public class AdDeviceParams extends JsonParams {
	/**
	 * A null argument removes the key (JSONObject.put with null), so the field is left out rather
	 * than sent as null.
	 */
	public void setImei(String imei) {
		put("imei", imei);
	}

	public void setMacAddress(String macAddress) {
		put("mac_address", macAddress);
	}

	public void setAndroidId(String androidId) {
		put("android_id", androidId);
	}

	public void setOsName(String osName) {
		put("os_name", osName);
	}

	public void setSdkVersion(String sdkVersion) {
		put("sdk_version", sdkVersion);
	}

	public void setBrand(String brand) {
		put("brand", brand);
	}

	public void setOsVersion(String osVersion) {
		put("os_version", osVersion);
	}

	public void setScreenWidth(int screenWidth) {
		put("screen_width", screenWidth);
	}

	public void setScreenHeight(int screenHeight) {
		put("screen_height", screenHeight);
	}

	public void setCarrier(String carrier) {
		put("carrier", carrier);
	}

	public void setNetworkType(String networkType) {
		put("network_type", networkType);
	}

	public void setLanguage(String language) {
		put("language", language);
	}

	public void setTimeZone(String timeZone) {
		put("time_zone", timeZone);
	}

	public void setCountry(String country) {
		put("country", country);
	}

	public void setDpi(int dpi) {
		put("dpi", dpi);
	}

	/**
	 * JSONObject rejects NaN and infinite doubles. JsonParams.put then only prints the
	 * JSONException, so latitude or longitude stays unset.
	 */
	public void setLatitude(double latitude) {
		put("latitude", latitude);
	}

	public void setLongitude(double longitude) {
		put("longitude", longitude);
	}

	public void setIp(String ip) {
		put("ip", ip);
	}

	public void setDeviceModel(String deviceModel) {
		put("device_model", deviceModel);
	}

	public void setNetwork(String network) {
		put("network", network);
	}

	public void setOperator(String operator) {
		put("operator", operator);
	}

	public void setAppVersion(String appVersion) {
		put("app_version", appVersion);
	}

	public void setAppName(String appName) {
		put("app_name", appName);
	}
}
