/*
 * Pairs a task with the values that one handler message carries for it.
 */
package com.talrelor.wall.download.services;

final class TaskResult{
	final ManagedAsyncTask task;
	final Object params[];
	TaskResult(ManagedAsyncTask task,Object params[]){
		this.task = task;
		this.params = params;
	}
}
