/*
 * When the trial-end report completes, posts an IntegralToastRunnable onto the receiver's
 * main-looper handler, so the completion toast is shown from the main thread.
 */
package com.talrelor.wall;

import android.content.Context;

import com.talrelor.wall.net.RequestCallback;

final class InstallToastCallback implements RequestCallback {
	final APPReceiver receiver;
	private final Context context;
	private final String appName;
	
	InstallToastCallback(APPReceiver appReceiver, Context ctx, String str) {
		receiver = appReceiver;
		context = ctx;
		appName = str;
	}
	
	@Override
	public final void onComplete() {
		receiver.mainHandler
				.post(new IntegralToastRunnable(this, context, appName));
	}
}
