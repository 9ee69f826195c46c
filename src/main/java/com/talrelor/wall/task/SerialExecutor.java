/*
 * Keeps a queue of wrapped tasks and hands only one at a time to
 * BackgroundTask.THREAD_POOL_EXECUTOR. mActive holds the task in flight, and execute starts
 * scheduling only when nothing is active.
 */
package com.talrelor.wall.task;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs submitted tasks one after another on the shared thread pool.
 */
final class SerialExecutor implements Executor {

	final ArrayDeque mTasks = new ArrayDeque();
	Runnable mActive;

	@Override
	public final synchronized void execute(Runnable r) {
		mTasks.offer(new SerialRunnable(this, r));
		if (mActive == null) {
			scheduleNext();
		}
	}

	/**
	 * Takes the next wrapped task and submits it. When the queue is empty, mActive is left null,
	 * so the next execute call starts the chain again.
	 */
	protected final synchronized void scheduleNext() {
		mActive = (Runnable) mTasks.poll();
		if (mActive != null)
			BackgroundTask.THREAD_POOL_EXECUTOR.execute(mActive);
	}

}
