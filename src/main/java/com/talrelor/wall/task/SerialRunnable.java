/*
 * Runs one job for SerialExecutor and asks it in a finally block to schedule the next, so a
 * failing job can't stall the queue.
 */
package com.talrelor.wall.task;

/**
 * SerialExecutor 的任务包装: 执行完(或出错)后调度下一个
 */
final class SerialRunnable implements Runnable {

	final SerialExecutor executor;
	private final Runnable r;

	SerialRunnable(SerialExecutor executor, Runnable r) {
		this.executor = executor;
		this.r = r;
	}

	@Override
	public final void run() {
		try {
			r.run();
		} finally {
			executor.scheduleNext();
		}
	}
}
