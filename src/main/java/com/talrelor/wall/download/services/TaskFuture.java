/*
 * Future around a task's worker that posts a final result to the handler once it completes or is
 * cancelled. It skips the post when the task's invoked flag is already set.
 */
package com.talrelor.wall.download.services;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class TaskFuture extends FutureTask{
	final ManagedAsyncTask outer;
    TaskFuture(ManagedAsyncTask outer, Callable callable)
    {
    	super(callable);
    	this.outer = outer;
    }

    protected final void done()
    {
        try
        {
            Object result = get();
            if(!outer.mTaskInvoked.get())
            	outer.postResult(result);
        }
        catch(InterruptedException e)
        {
            Log.w("AsyncTask", e);
        }
        catch(ExecutionException e)
        {
            // A failure in doInBackground is rethrown unchecked with its original cause.
            throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
        }
        catch(CancellationException e)
        {
            // A cancelled future has no result, so null is posted so the final callback still
            // runs.
            if(!outer.mTaskInvoked.get())
            	outer.postResult(null);
        }
    }
}
