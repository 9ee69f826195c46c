/*
 * Runs on the receiver's main-looper handler and always shows a long toast that names the app and
 * says its points task is complete.
 */
package com.talrelor.wall;

import android.content.Context;
import android.widget.Toast;

final class IntegralToastRunnable implements Runnable {
	final InstallToastCallback owner;
	private final Context context;
	private final String appName;

	IntegralToastRunnable(InstallToastCallback callback, Context ctx,
			String str) {
		owner = callback;
		context = ctx;
		appName = str;
	}

	@Override
	public final void run() {
		Toast.makeText(context, "\"" + appName + "\"积分任务已完成", Toast.LENGTH_LONG).show();
	}
}
