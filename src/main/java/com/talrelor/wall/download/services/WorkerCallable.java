/*
 * Background body of a ManagedAsyncTask: it marks the task as invoked, lowers the thread to
 * background priority, runs doInBackground and hands the result to postResult.
 */
package com.talrelor.wall.download.services;

import android.os.Process;

final class WorkerCallable extends TaskCallable{
	final ManagedAsyncTask outer;
	WorkerCallable(ManagedAsyncTask outer){
		this.outer=outer;
	}
	
	public final Object call()   
    {
		outer.mTaskInvoked.set(true);
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return outer.postResult(outer.doInBackground());
    }
}
