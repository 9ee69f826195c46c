/*
 * Keeps the download service's tasks by URL and runs them through a TaskQueue served by one
 * dispatcher thread. init must run before start, addTask or stopAll, because it creates the queue.
 * A task sits in tasks while queued or running, joins runningTasks when dispatched and moves to
 * paused when paused; resuming builds a new task on the same file, since a stopped task keeps its
 * cancel flag. stopAll ends the dispatcher by queueing a task whose URL is null.
 */
package com.talrelor.wall.download.services;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * DownloadService 的任务管理: 任务在 TaskQueue 中排队, 调度线程每次取出一个执行(最多同时3个)。
 * 除调度线程外, 各方法都在主线程调用。
 */
final class DownloadTaskManager {

	// 运行中的任务(TaskQueue 读它的大小)
	final List<DownloadTask> runningTasks = Collections.synchronizedList(new ArrayList<DownloadTask>());
	// 排队中和运行中的任务, 按 URL
	private final ConcurrentHashMap<String, DownloadTask> tasks = new ConcurrentHashMap<String, DownloadTask>();
	// 暂停的任务, 按 URL, 供 startTask 续传
	private final Map<String, DownloadTask> paused = new HashMap<String, DownloadTask>();
	// 所属服务
	final DownloadService service;
	private TaskQueue queue;
	private volatile Thread dispatcher;

	DownloadTaskManager(DownloadService service) {
		this.service = service;
	}

	void init() {
		queue = new TaskQueue(this);
	}

	/** 排队中和运行中的任务数 */
	int count() {
		return tasks.size();
	}

	boolean hasTask(String url) {
		return tasks.containsKey(url);
	}

	boolean isStarted() {
		return dispatcher != null;
	}

	/** 启动调度线程 */
	void start() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				dispatch();
			}
		}, "DownloadDispatcher");
		dispatcher = thread;
		thread.start();
	}

	private void dispatch() {
		while (true) {
			DownloadTask task = queue.takeNext(); // 等到运行中的任务少于3个
			if (task.url == null)
				return; // stopAll 放入的结束标记
			// A task stopped while still queued is dropped here instead of run.
			if (task.mCancelled.get())
				continue;
			runningTasks.add(task);
			task.execute();
		}
	}

	void addTask(String url, String filePath, DownloadTaskExtra extra) {
		// Forgets any paused entry; the new task still appends to a partial file already at that
		// path, because DownloadTask resumes from the file's length.
		paused.remove(url);
		enqueue(new DownloadTask(this, url, new File(filePath), extra));
	}

	private void enqueue(DownloadTask task) {
		tasks.put(task.url, task);
		queue.enqueue(task);
	}

	/** 取消任务: 移出队列或停止, 删除部分文件 */
	void cancelTask(String url) {
		// A paused task is no longer in tasks, so it is looked up in paused; stop(true) then
		// deletes its partial file either way.
		DownloadTask task = remove(url);
		if (task == null)
			task = paused.remove(url);
		if (task != null)
			task.stop(true);
	}

	/** 继续一个暂停的任务, 从文件末尾续传 */
	void startTask(String url) {
		// The old task only supplies its file and extra; it can't run again, since its cancel flag
		// stays set and both dispatch and checkCancelled reject it.
		DownloadTask old = paused.remove(url);
		if (old != null)
			enqueue(new DownloadTask(this, url, old.getFile(), old.getExtra()));
	}

	/** 暂停任务: 停止它, 保留部分文件 */
	void pauseTask(String url) {
		DownloadTask task = remove(url);
		if (task != null) {
			// Keeps the partial file, and stores the task so startTask can reuse its file and
			// extra.
			task.stop(false);
			paused.put(url, task);
		}
	}

	/** 停止所有任务并结束调度线程 */
	void stopAll() {
		for (DownloadTask task : tasks.values())
			task.stop(false);
		tasks.clear();
		paused.clear();
		// Drains the queue so that no stopped task is handed out ahead of the end marker.
		while (queue.getTaskCount() > 0)
			queue.removeTask(queue.getTaskAt(0));
		// The queue waits on the size of this list, so emptying it lets the marker be taken at
		// once even while stopped tasks are still finishing.
		runningTasks.clear();
		if (dispatcher != null) {
			// Clearing dispatcher first makes isStarted false; the marker is queued only if a
			// dispatcher was ever started.
			dispatcher = null;
			queue.enqueue(new DownloadTask(this, null, null, null));
		}
	}

	// 把任务移出排队/运行中的记录
	private DownloadTask remove(String url) {
		DownloadTask task = tasks.remove(url);
		if (task != null)
			queue.removeTask(task);
		return task;
	}

	/** 任务进度(主线程) */
	void onProgress(DownloadTask task) {
		for (DownloadObserver observer : DownloadService.listeners.values())
			observer.onProgress(task);
	}

	/** 任务结束(主线程): 完成或失败时通知观察者, 被停止的不通知 */
	void onFinished(DownloadTask task, boolean cancelled) {
		runningTasks.remove(task);
		// The two-argument remove drops the entry only while it still maps to this task, so a
		// newer task added for the same URL after a pause is kept.
		tasks.remove(task.url, task);
		if (cancelled)
			return;
		for (DownloadObserver observer : DownloadService.listeners.values()) {
			// Every observer gets the same event: complete when the error is null, failed
			// otherwise.
			if (task.getError() == null)
				observer.onComplete(task);
			else
				observer.onFailed(task);
		}
	}
}
