/*
 * Shows the task-completed toast on the main thread, but only when the trial length is zero or
 * negative. Installs with a trial get their toast from the alarm path through InstallToastCallback
 * instead.
 */
package com.talrelor.wall;

import android.content.Context;
import android.widget.Toast;

final class DelayedToastRunnable implements Runnable {
	final DelayedInstallCallback owner;
	private final long delayMillis;
	private final Context context;
	private final String appName;

	DelayedToastRunnable(DelayedInstallCallback owner, long delayMillis, Context context, String appName) {
		this.owner = owner;
		this.delayMillis = delayMillis;
		this.context = context;
		this.appName = appName;
	}

	@Override
	public final void run() {
		if (delayMillis <= 0) {
			Toast.makeText(context, "\"" + appName + "\"积分任务已完成", Toast.LENGTH_LONG).show();
		}
	}
}
