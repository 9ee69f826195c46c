/*
 * Carries the extra data attached to a download task between Android components and into and out
 * of JSON-like text. writeToParcel and the Parcel constructor must keep the same field order,
 * since Parcel values are read back only by position. fromJson builds an instance from a JSON
 * string, and toString writes a similar JSON-like string.
 */
package com.talrelor.wall.download.services;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadTaskExtra implements Parcelable {

	// 第三方应用包名
	private String packageName;
	// 广告id
	private String advertId;
	// 广告session
	private String sessionId;
	// 生存时间
	private long livingTime = 0;
	// 应用程序名
	private String appName;
	// 类型
	private int type = 0;
	// 积分数
	private int integral = 0;
	private int appStep;
	/**
	 * Public, unlike the other fields, and has no getter or setter; fromJson never sets it, so a
	 * parsed instance keeps 0.
	 */
	public int sendShowLog;
	private String taskType;
	
	
	/**
	 * Android looks this public static field up by name when it rebuilds an instance from a
	 * Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new DownloadTaskExtraCreator();
	
	// 构造函数
	public DownloadTaskExtra(){
		super();
	}

	// 构造函数,用于parcel封装对象生成
	public DownloadTaskExtra(Parcel in) {
		// Reads fields in the order writeToParcel writes them: four strings, a long, four ints,
		// then a string; reordering either side shifts every later value.
		super();
		this.packageName = in.readString();
		this.advertId = in.readString();
		this.sessionId = in.readString();
		this.appName = in.readString();
		this.livingTime = in.readLong();
		this.type = in.readInt();
		this.integral = in.readInt();
		appStep = in.readInt();
		sendShowLog = in.readInt();
		taskType = in.readString();
	}
	
	///////////////////////////////////////////////////////////////
	//// parcel封装接口
	///////////////////////////////////////////////////////////////
	
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}
	
	public void writeToParcel(Parcel pack, int flags) {
		// This order is the wire format that the Parcel constructor reads back.
		pack.writeString(this.packageName);
		pack.writeString(this.advertId);
		pack.writeString(this.sessionId);
		pack.writeString(this.appName);
		pack.writeLong(this.livingTime);
		pack.writeInt(this.type);
		pack.writeInt(this.integral);
		pack.writeInt(appStep);
		pack.writeInt(sendShowLog);
		pack.writeString(taskType);
	}
	
	
	// 转为字符串方法.
	@Override
	public String toString() {
		// Values are inserted without escaping, and a null string field prints as the text null
		// inside quotes, e.g. "appName":"null".
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append(String.format("\"packageName\":\"%s\",", this.packageName));
		sb.append(String.format("\"advertId\":\"%s\",", this.advertId));
		sb.append(String.format("\"sessionId\":\"%s\",", this.sessionId));
		sb.append(String.format("\"appName\":\"%s\",", this.appName));
		sb.append(String.format("\"livingTime\":%d,", this.livingTime));
		sb.append(String.format("\"type\":%d,", this.type));
		// Key order differs from field order here: appStep comes before integral, and taskType,
		// the last key, has no trailing comma.
		sb.append(String.format("\"appStep\":%d,", appStep));
		sb.append(String.format("\"integral\":%d,", this.integral));
		sb.append(String.format("\"sendShowLog\":%d,", sendShowLog));
		sb.append(String.format("\"taskType\":\"%s\"", taskType));
		sb.append("}");
		
		return sb.toString();
	}
	
	// 从json字符串解析, 解析失败返回null
	public static DownloadTaskExtra fromJson(String json) {
		DownloadTaskExtra model = null;
		try {
			// The instance exists before parsing starts, so the catch sets model back to null to
			// give the null-on-failure result.
			model = new DownloadTaskExtra();
			JSONObject jObject = new JSONObject(json);
			// The opt calls do not throw for absent keys: a missing string becomes an empty string
			// and a missing number becomes 0, so an input of {} still yields a non-null instance.
			model.packageName = jObject.optString("packageName");
			model.advertId = jObject.optString("advertId");
			model.sessionId = jObject.optString("sessionId");
			model.appName = jObject.optString("appName");
			model.livingTime = jObject.optLong("livingTime");
			model.type = jObject.optInt("type");
			model.integral = jObject.optInt("integral");
			model.appStep = jObject.optInt("appStep");
			model.taskType = jObject.optString("taskType");
		} catch (JSONException e) {
			e.printStackTrace();
			model = null;
		}
		return model;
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
		return this.sessionId;
	}
	
	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * There is no getter or setter for type, so its value comes only from the Parcel, fromJson, or
	 * this reset to 0.
	 */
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
