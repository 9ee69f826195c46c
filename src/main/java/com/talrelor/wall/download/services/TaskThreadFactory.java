/*
 * Names threads "AsyncTask #1", "AsyncTask #2" and so on, with one count shared by every executor
 * built from this factory.
 */
package com.talrelor.wall.download.services;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class TaskThreadFactory implements ThreadFactory {

	private final AtomicInteger threadNumber = new AtomicInteger(1);

	public final Thread newThread(Runnable r) {
		return new Thread(r, (new StringBuilder("AsyncTask #")).append(threadNumber.getAndIncrement())
				.toString());
	}

}
