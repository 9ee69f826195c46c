/*
 * Lifecycle of a ManagedAsyncTask. The constructor sets PENDING, execute() sets RUNNING and the
 * result handler sets FINISHED.
 */
package com.talrelor.wall.download.services;

/**
 * Indicates the current status of the task. Each status will be set only once during the lifetime of a task.
 */
public enum Status {
	/**
	 * Indicates that the task has not been executed yet.
	 */
	PENDING,
	/**
	 * Indicates that the task is running.
	 */
	RUNNING,
	/**
	 * Indicates that {@link ManagedAsyncTask#onPostExecute(Object)} or
	 * {@link ManagedAsyncTask#onCancelled()} has finished.
	 */
	FINISHED;

	private Status() {
	}
}
