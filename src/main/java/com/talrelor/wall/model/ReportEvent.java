/*
 * JSON body of one wall task report, built by ReportEventFactory; the action code goes under value
 * and a DeviceInfo object is nested under deviceInfo.
 */
package com.talrelor.wall.model;

import com.talrelor.ad.model.JsonParams;

/** 积分墙任务上报, toString() 即提交到 track_log 的 JSON */
public final class ReportEvent extends JsonParams {

	public void setAdvertId(String advertId) {
		put("advertId", advertId);
	}

	public void setApiKey(String apiKey) {
		put("apiKey", apiKey);
	}

	/**
	 * Milliseconds; the factory fills it from System.currentTimeMillis.
	 */
	public void setDateCreation(long dateCreation) {
		put("dateCreation", dateCreation);
	}

	public void setOpenudid(String openudid) {
		put("openudid", openudid);
	}

	public void setSessionId(String sessionId) {
		put("sessionId", sessionId);
	}

	/** 上报的动作码 */
	public void setValue(int value) {
		put("value", value);
	}

	public void setExtraData(String extraData) {
		put("extraData", extraData);
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		put("deviceInfo", deviceInfo);
	}
}
