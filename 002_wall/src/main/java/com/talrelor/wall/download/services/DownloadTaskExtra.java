package com.talrelor.wall.download.services;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parcel field order in the constructor and writeToParcel must match.
 */
public class DownloadTaskExtra implements Parcelable {
	public static final Parcelable.Creator CREATOR;
	private String packageName;
	private String advertId;
	private String sessionId;
	private String appName;
	private long livingTime = 0;
	private int type = 0;
	private int integral = 0;
	private int appStep;
	public int sendShowLog;
	private String taskType;
	
	static{
		CREATOR = new DownloadTaskExtraCreator();
	}

	public DownloadTaskExtra() {
	}

	public DownloadTaskExtra(Parcel in) {
		packageName = in.readString();
		advertId = in.readString();
		sessionId = in.readString();
		appName = in.readString();
		livingTime = in.readLong();
		type = in.readInt();
		integral = in.readInt();
		appStep = in.readInt();
		sendShowLog = in.readInt();
		taskType = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(packageName);
		dest.writeString(advertId);
		dest.writeString(sessionId);
		dest.writeString(appName);
		dest.writeLong(livingTime);
		dest.writeInt(type);
		dest.writeInt(integral);
		dest.writeInt(appStep);
		dest.writeInt(sendShowLog);
		dest.writeString(taskType);
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("{");
		buffer.append(String.format("\"packageName\":\"%s\",", packageName));
		buffer.append(String.format("\"advertId\":\"%s\",", advertId));
		buffer.append(String.format("\"sessionId\":\"%s\",", sessionId));
		buffer.append(String.format("\"appName\":\"%s\",", appName));
		buffer.append(String.format("\"livingTime\":%d,", livingTime));
		buffer.append(String.format("\"type\":%d,", type));
		buffer.append(String.format("\"appStep\":%d,", appStep));
		buffer.append(String.format("\"integral\":%d,", integral));
		buffer.append(String.format("\"sendShowLog\":%d,", sendShowLog));
		buffer.append(String.format("\"taskType\":\"%s\"", taskType));
		buffer.append("}");
		return buffer.toString();
	}

	public static DownloadTaskExtra fromJson(String objectString) {
		DownloadTaskExtra info = new DownloadTaskExtra();
		try {
			JSONObject josonObject = new JSONObject(objectString);
			info.packageName = josonObject.optString("packageName");
			info.advertId = josonObject.optString("advertId");
			info.sessionId = josonObject.optString("sessionId");
			info.appName = josonObject.optString("appName");
			info.livingTime = josonObject.optLong("livingTime");
			info.type = josonObject.optInt("type");
			info.integral = josonObject.optInt("integral");
			info.appStep = josonObject.optInt("appStep");
			info.taskType = josonObject.optString("taskType");
		} catch (JSONException e) {
			info = null;
			e.printStackTrace();
		}
		return info;
	}

	public final int getAppStep() {
		return appStep;
	}

	public final void setAppStep(int appStep) {
		this.appStep = appStep;
	}

	public final int getIntegral() {
		return integral;
	}

	public final void setIntegral(int integral) {
		this.integral = integral;
	}

	public final String getAppName() {
		return appName;
	}

	public final void setAppName(String appName) {
		this.appName = appName;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final String getAdvertId() {
		return advertId;
	}

	public final void setAdvertId(String advertId) {
		this.advertId = advertId;
	}

	public final String getSessionId() {
		return sessionId;
	}

	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public final void resetType() {
		this.type = 0;
	}

	public final long getLivingTime() {
		return livingTime;
	}

	public final void setLivingTime(long livingTime) {
		this.livingTime = livingTime;
	}

	public final String getTaskType() {
		return taskType;
	}

	public final void setTaskType(String taskType) {
		this.taskType = taskType;
	}

}
