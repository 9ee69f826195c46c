/*
 * JSON body that pairs a push client id with the app key and device id for push registration.
 */
package com.talrelor.wall.model;

import com.talrelor.ad.model.JsonParams;

/** 推送注册信息 */
public final class PushClientInfo extends JsonParams {

	public void setAppKey(String appKey) {
		put("appKey", appKey);
	}

	public void setDeviceId(String deviceId) {
		put("deviceId", deviceId);
	}

	public void setClientId(String clientId) {
		put("clientId", clientId);
	}
}
