/*
 * Links a FutureTask to its BackgroundTask. done runs once the worker completes or is cancelled,
 * and it reports the result through finish unless the task's cancel flag is set. An exception from
 * doInBackground is rethrown as a RuntimeException, and a cancellation without the flag finishes
 * with null.
 */
package com.talrelor.wall.task;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class TaskFuture extends FutureTask {

	final BackgroundTask mTask;

	TaskFuture(BackgroundTask task, Callable worker) {
		super(worker);
		mTask = task;
	}

	@Override
	protected final void done() {
		try {
			Object result = get();
			if (!mTask.mCancelled.get()) {
				mTask.finish(result);
			}
		} catch (InterruptedException e) {
			Log.w("SyncTask", e);
		} catch (ExecutionException e) {
			throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
		} catch (CancellationException e) {
			if (!mTask.mCancelled.get()) {
				mTask.finish(null);
			}
		}

	}
}
