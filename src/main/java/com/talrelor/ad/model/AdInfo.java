/*
 * Holder for one ad from the server's answer, filled through setters. AdShowHandler reads it to
 * configure and show the ad.
 */
package com.talrelor.ad.model;

/** 服务器返回的广告信息 */
public class AdInfo {
	private String advertId;
	private String url;
	/**
	 * Given to adContent as the click target and sent with the track log after each showing.
	 */
	private String redirectUrl;
	private String type;
	private int clickAction;
	/** 展示时长（秒） */
	private long duration;
	/**
	 * Read as a flag: any non-zero value, for example 2, turns shaking on.
	 */
	private int shake;

	public String getAdvertId() {
		return advertId;
	}

	public void setAdvertId(String advertId) {
		this.advertId = advertId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setClickAction(int clickAction) {
		this.clickAction = clickAction;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public int getShake() {
		return shake;
	}

	public void setShake(int shake) {
		this.shake = shake;
	}
}
