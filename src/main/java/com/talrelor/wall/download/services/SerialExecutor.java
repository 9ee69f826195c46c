/*
 * Queues runnables and passes them one at a time to the shared thread pool, scheduling a new one
 * only when none is active.
 */
package com.talrelor.wall.download.services;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

final class SerialExecutor implements Executor
{
    final ArrayDeque tasks = new ArrayDeque();
    Runnable active;

    SerialExecutor()
    {
    }

    public final synchronized void execute(final Runnable r)
    {
        tasks.offer(new SerialRunnable(this, r));
        if(active == null)
            scheduleNext();
    }

    protected final synchronized void scheduleNext()
    {
    	Log.e("dd","next");
        // poll returns null on an empty queue, which clears active so the next execute() schedules
        // again.
        if((active = (Runnable)tasks.poll()) != null)
        	ManagedAsyncTask.THREAD_POOL_EXECUTOR.execute(active);
    }

}
