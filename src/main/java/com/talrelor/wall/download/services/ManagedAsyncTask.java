/*
 * Runs doInBackground on a pooled thread and delivers progress and the result through one shared
 * handler. execute() may succeed only once per task. It moves the status from PENDING to RUNNING,
 * calls onPreExecute on the caller's thread, stores the params on the worker and submits the
 * future. When the future completes it posts the result as message 1, and publishProgress posts
 * message 2. The handler then calls the matching callback and marks the task FINISHED.
 */
package com.talrelor.wall.download.services;

import android.os.Build;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @description 可管理自身线程的任务
 */
public abstract class ManagedAsyncTask{
	private static final ThreadFactory sThreadFactory;
	private static final BlockingQueue sPoolWorkQueue;
	public static final Executor THREAD_POOL_EXECUTOR;
	public static final Executor SERIAL_EXECUTOR;
	public static final Executor sDefaultExecutor;
	private static final ResultHandler sHandler;
	private static volatile Executor sActiveExecutor;
	private final TaskCallable mWorker;
	private final FutureTask mFuture;
	volatile Status mStatus;
	final AtomicBoolean mCancelled;
	final AtomicBoolean mTaskInvoked;

	static {
		sThreadFactory = new TaskThreadFactory();
		// Holds at most 10 waiting tasks before the pool grows past its core size.
		sPoolWorkQueue = new LinkedBlockingQueue(10);
		// Keeps 5 core threads and queues up to 10 more tasks, then adds threads up to 128. When
		// 128 threads are busy and the queue is full, the oldest queued task is dropped. Extra
		// threads end after one idle second.
		THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS,
				sPoolWorkQueue, sThreadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
		// Before Honeycomb a single-thread executor takes the place of SerialExecutor.
		SERIAL_EXECUTOR = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new SerialExecutor()
				: Executors.newSingleThreadExecutor(sThreadFactory);
		// Fixed pool of three threads, which execute() uses as long as sActiveExecutor is
		// unchanged.
		sDefaultExecutor = Executors.newFixedThreadPool(3, sThreadFactory);
		sHandler = new ResultHandler();
		sActiveExecutor = sDefaultExecutor;
	}

	public ManagedAsyncTask() {
		mStatus = Status.PENDING;
		mCancelled = new AtomicBoolean();
		mTaskInvoked = new AtomicBoolean();
		mWorker = new WorkerCallable(this);
		mFuture = new TaskFuture(this, mWorker);
	}

	protected void onPreExecute() {

	}

	protected abstract Object doInBackground();

	protected void onPostExecute(Object result) {
	}

	protected void onProgressUpdate(Object... values) {
	}

	protected void onCancelled() {
	}

	public final ManagedAsyncTask execute(Object... params) {
		Executor exec = sActiveExecutor;
		if (mStatus != Status.PENDING) {
			switch (mStatus) {
			case RUNNING:
				throw new IllegalStateException("Cannot execute task: the task is already running.");
			case FINISHED:
				throw new IllegalStateException(
						"Cannot execute task: the task has already been executed (a task can be executed only once)");
			}
		}
		mStatus = Status.RUNNING;
		onPreExecute();
		// Params are set before submission so the worker sees them when it runs.
		mWorker.params = params;
		exec.execute(mFuture);
		return this;
	}

	protected final void publishProgress(Object... values) {
		// Progress published after cancellation is dropped.
		if (!mCancelled.get())
			sHandler.obtainMessage(2, new TaskResult(this, values)).sendToTarget();
	}

	/**
	 * post result
	 * @param result
	 * @return result
	 */
	Object postResult(Object result) {
		Message message = sHandler.obtainMessage(1, new TaskResult(this, new Object[] { result }));
		message.sendToTarget();
		return result;
	}
}
