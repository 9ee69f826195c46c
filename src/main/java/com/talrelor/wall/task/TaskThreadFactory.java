/*
 * Creates threads named with a counter that starts at 1, so they read "AsyncTask #1", "AsyncTask
 * #2" and so on.
 */
package com.talrelor.wall.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class TaskThreadFactory implements ThreadFactory {

	private final AtomicInteger mThreadCount = new AtomicInteger(1);

	@Override
	public final Thread newThread(Runnable r) {
		return new Thread(r, "AsyncTask #" + mThreadCount.getAndIncrement());
	}

}
