/*
 * Passes completion of the launch report on to the receiver's main-thread handler. It hands over
 * the trial length so that the posted runnable can decide whether to show the finished-task toast.
 */
package com.talrelor.wall;

import android.content.Context;

import com.talrelor.wall.net.RequestCallback;

final class DelayedInstallCallback implements RequestCallback {
	final APPReceiver receiver;
	private final long delayMillis;
	private final Context context;
	private final String appName;
	
	DelayedInstallCallback(APPReceiver appReceiver, long millis, Context ctx, String str) {
		receiver = appReceiver;
		delayMillis = millis;
		context = ctx;
		appName = str;
	}
	
	@Override
	public final void onComplete() {
		receiver.mainHandler.post(new DelayedToastRunnable(this, delayMillis, context, appName));
	}
}
