/*
 * JSON body of one ad request. Each setter stores its value under the server's key.
 */
package com.talrelor.ad.model;

/** 广告请求参数 */
public class AdRequestParams extends JsonParams {
	public void setDeviceId(String deviceId) {
		put("device_id", deviceId);
	}

	public void setRequestType(int requestType) {
		put("request_type", requestType);
	}

	public void setAppId(String appId) {
		put("app_id", appId);
	}

	public void setTimestamp(long timestamp) {
		put("timestamp", timestamp);
	}

	/** 广告位尺寸，格式 宽*高 */
	public void setSize(String size) {
		// Not checked or parsed: "320*50" is stored as that string.
		put("size", size);
	}

	/**
	 * Device fields go in as a nested object, as in AdLogParams.
	 */
	public void setDeviceParams(AdDeviceParams deviceParams) {
		put("device_info", deviceParams);
	}
}
