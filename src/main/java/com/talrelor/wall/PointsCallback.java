/*
 * Carries delay and appName from creation to completion. onComplete posts a PointsCompleteToast to
 * the client's handler, so the toast runs on that handler's thread, not on the one that reports
 * completion.
 */
package com.talrelor.wall;

import com.talrelor.wall.net.RequestCallback;

/** 运行上报成功后在主线程提示积分任务完成(无试用时间时) */
final class PointsCallback implements RequestCallback {
	final IntegralWallWebClient client;
	private final long delay;
	private final String appName;

	PointsCallback(IntegralWallWebClient client, long delay, String appName) {
		this.client = client;
		this.delay = delay;
		this.appName = appName;
	}

	@Override
	public final void onComplete() {
		client.handler.post(new PointsCompleteToast(this, delay, appName));
	}
}
