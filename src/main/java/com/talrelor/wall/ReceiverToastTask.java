/*
 * Shows a long toast once run, made of the task name in double quotes followed by fixed text; it
 * keeps the context it was given, and must run on a thread with a looper, such as the main thread.
 */
package com.talrelor.wall;

import android.content.Context;
import android.widget.Toast;

/** 试用计时结束并上报成功后的任务完成提示 */
final class ReceiverToastTask implements Runnable {
	final ReceiverToastCallback owner;
	private final Context context;
	private final String taskName;

	ReceiverToastTask(ReceiverToastCallback owner, Context context, String taskName, String sessionId) {
		this.owner = owner;
		this.context = context;
		this.taskName = taskName;
	}

	@Override
	public final void run() {
		// A null taskName is concatenated as the text null rather than failing.
		Toast.makeText(context, "\"" + taskName + "\"\u79ef\u5206\u4efb\u52a1\u5df2\u5b8c\u6210", Toast.LENGTH_LONG).show();
	}
}
