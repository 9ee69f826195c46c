/*
 * Builds the JSON the wall page receives at start-up; setDeviceInfo nests a whole
 * DeviceInfoPayload under one key rather than flattening its fields.
 */
package com.talrelor.wall.model;

import com.talrelor.ad.model.JsonParams;

/** 交给积分墙页面 callJsMethodInit 的初始化数据 */
public final class InitPayload extends JsonParams {

	public void setAppId(String appId) {
		put("appId", appId);
	}

	public void setTimestamp(long timestamp) {
		put("timestamp", timestamp);
	}

	public void setDeviceId(String deviceId) {
		put("deviceId", deviceId);
	}

	public void setExtraData(String extraData) {
		put("extraData", extraData);
	}

	public void setDeviceInfo(DeviceInfoPayload deviceInfo) {
		put("deviceInfo", deviceInfo);
	}
}
