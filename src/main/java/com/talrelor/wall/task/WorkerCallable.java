/*
 * Worker body for BackgroundTask: lowers the thread to background priority, runs doInBackground
 * and passes its result to finish.
 */
package com.talrelor.wall.task;

final class WorkerCallable extends TaskCallable {

	final BackgroundTask mTask;

	WorkerCallable(BackgroundTask task) {
		mTask = task;
	}

	@Override
	public final Object call() {
		mTask.mCancelled.set(true);
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		return mTask.finish(mTask.doInBackground());
	}
}
