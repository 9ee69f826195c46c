/*
 * Turns a JSON string from the wall page into a plain holder of task fields whose keys match the
 * field names; parse is the only way in, and it returns null for null or malformed input.
 */
package com.talrelor.wall.model;

import org.json.JSONException;
import org.json.JSONObject;

/** 页面下载/签到任务参数的解析, 键名与字段名相同 */
public final class DownloadTaskParser {
	public String downloadUrl;
	public String advertId;
	public String sessionId;
	public String packageName;
	public String appName;
	public int integral;
	public int appStep;
	public int showLogFlag;
	/** 试用时间(毫秒) */
	public long delay;

	/** 解析失败或为null时返回null */
	public static DownloadTaskParser parse(String json) {
		if (json == null) {
			return null;
		}
		try {
			JSONObject object = new JSONObject(json);
			DownloadTaskParser parser = new DownloadTaskParser();
			// The opt getters never throw: an absent downloadUrl becomes an empty string and an
			// absent integral becomes 0, so an absent field reads as empty, never as null.
			parser.downloadUrl = object.optString("downloadUrl");
			parser.advertId = object.optString("advertId");
			parser.sessionId = object.optString("sessionId");
			parser.packageName = object.optString("packageName");
			parser.appName = object.optString("appName");
			parser.integral = object.optInt("integral");
			parser.appStep = object.optInt("appStep");
			parser.showLogFlag = object.optInt("showLogFlag");
			parser.delay = object.optLong("delay");
			return parser;
		} catch (JSONException e) {
			e.printStackTrace();
			// The stack trace is printed and the caller only sees null.
			return null;
		}
	}
}
