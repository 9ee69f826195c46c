/*
 * Runs a subclass's doInBackground once on a shared executor, in the manner of Android's
 * AsyncTask. execute moves the task from PENDING to RUNNING, stores the arguments on the worker
 * and submits the TaskFuture to the default executor. When that future completes, TaskFuture calls
 * finish, which marks the task FINISHED.
 */
package com.talrelor.wall.task;

import android.os.Build;

import com.talrelor.wall.download.services.Status;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTask {

    private static final ThreadFactory THREAD_FACTORY = new TaskThreadFactory();
    /**
     * The pool keeps 5 core threads and queues up to 10 waiting tasks. Only when the queue is full
     * does it add threads, up to 128. Past that limit, the oldest queued task is dropped to make
     * room for the new one.
     */
    private static final BlockingQueue WORK_QUEUE = new LinkedBlockingQueue(10);
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS, WORK_QUEUE, THREAD_FACTORY, new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * Before HONEYCOMB, a single-thread executor gives the same one-at-a-time order as
     * SerialExecutor.
     */
    public static final Executor SERIAL_EXECUTOR = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new SerialExecutor() : Executors.newSingleThreadExecutor(THREAD_FACTORY);
    public static final Executor FIXED_THREAD_POOL = Executors.newFixedThreadPool(2, THREAD_FACTORY);

    /**
     * execute always submits here. It starts as SERIAL_EXECUTOR, so tasks run one after another by
     * default.
     */
    private static volatile Executor sDefaultExecutor = SERIAL_EXECUTOR;

    private final TaskCallable mWorker = new WorkerCallable(this);
    private final FutureTask mFuture = new TaskFuture(this, mWorker);

    private volatile Status mStatus = Status.PENDING;
    private final AtomicBoolean mTaskInvoked = new AtomicBoolean();
    final AtomicBoolean mCancelled = new AtomicBoolean();

    Object finish(Object result) {
        if (mTaskInvoked.get())
            ;
        mStatus = Status.FINISHED;
        return result;
    }

    protected abstract Object doInBackground();

    /**
     * Each instance runs only once: a RUNNING or FINISHED status throws IllegalStateException.
     */
    public final BackgroundTask execute(Object... params) {
        switch (mStatus) {
            case RUNNING:
                throw new IllegalStateException("Cannot execute task:" + " the task is already running.");
            case FINISHED:
                throw new IllegalStateException("Cannot execute task:"
                        + " the task has already been executed (a task can be executed only once)");
        }
        // The status changes before submitting, so a second execute fails even while the future is
        // still waiting in a queue.
        mStatus = Status.RUNNING;
        mWorker.params = params;
        sDefaultExecutor.execute(mFuture);
        return this;
    }

}
