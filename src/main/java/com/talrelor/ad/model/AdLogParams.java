/*
 * JSON body of one ad log report. Each setter stores its value under the key the server reads.
 */
package com.talrelor.ad.model;

/** 广告日志上报参数 */
public class AdLogParams extends JsonParams {
	public void setLogType(int logType) {
		put("log_type", logType);
	}

	public void setDeviceId(String deviceId) {
		put("device_id", deviceId);
	}

	public void setAdvertId(String advertId) {
		put("advert_id", advertId);
	}

	public void setAppId(String appId) {
		put("app_id", appId);
	}

	public void setTimestamp(long timestamp) {
		put("timestamp", timestamp);
	}

	public void setUrl(String url) {
		put("url", url);
	}

	/**
	 * Stored as a nested JSON object, not as a string, because JsonParams.put unwraps JsonParams
	 * values.
	 */
	public void setDeviceParams(AdDeviceParams deviceParams) {
		put("device_info", deviceParams);
	}
}
