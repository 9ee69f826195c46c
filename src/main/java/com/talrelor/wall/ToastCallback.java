/*
 * Moves a successful report onto the client's handler thread: onComplete is called on the
 * request's background thread and only posts a TaskToast carrying the app name.
 */
package com.talrelor.wall;

import com.talrelor.wall.net.RequestCallback;

/** 上报成功后在主线程提示任务完成 */
final class ToastCallback implements RequestCallback {
	final IntegralWallWebClient client;
	private final String appName;

	ToastCallback(IntegralWallWebClient client, String appName) {
		this.client = client;
		this.appName = appName;
	}

	@Override
	public final void onComplete() {
		client.handler.post(new TaskToast(this, appName));
	}
}
