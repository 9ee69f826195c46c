/*
 * Callback interface for one download's progress, completion, failure and verification failure,
 * each given the DownloadTask concerned.
 */
package com.talrelor.wall.download.services;

/**
 * 下载任务监听者: 接收下载进度、完成、失败和校验失败事件(都在主线程)
 */
public interface DownloadListener {

	void onDownloadProgress(DownloadTask task);

	void onDownloadComplete(DownloadTask task);

	void onDownloadFailed(DownloadTask task);

	void onVerifyFailed(DownloadTask task);
}
