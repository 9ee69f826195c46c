/*
 * Wraps one DownloadListener: progress goes straight through, while completion and failure become
 * messages on the EventHandler built in the constructor.
 */
package com.talrelor.wall.download.services;

/**
 * 下载任务观察者: 把任务事件转给一个 DownloadListener。
 * 进度直接转交; 完成和失败经 EventHandler 投递到创建它的线程(主线程)。
 */
public final class DownloadObserver {

	final DownloadListener listener;
	private final EventHandler handler;

	public DownloadObserver(DownloadListener listener) {
		this.listener = listener;
		this.handler = new EventHandler(this);
	}

	void onProgress(DownloadTask task) {
		listener.onDownloadProgress(task);
	}

	void onComplete(DownloadTask task) {
		// Code 6 is used for completion and 7 for failure, with the task as the message object.
		handler.obtainMessage(6, task).sendToTarget();
	}

	void onFailed(DownloadTask task) {
		handler.obtainMessage(7, task).sendToTarget();
	}
}
