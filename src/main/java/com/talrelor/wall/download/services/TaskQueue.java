/*
 * Holds pending download tasks in FIFO order and hands them out one at a time, limited by the size
 * of the owning manager's runningTasks.
 */
package com.talrelor.wall.download.services;

import java.util.LinkedList;
import java.util.Queue;

final class TaskQueue {
	private Queue pending;
	final DownloadTaskManager owner; // 上级

	/**
	 * 构造函数
	 */
	public TaskQueue(DownloadTaskManager dsr){ // 参数是上级类的引用
		super();
		owner = dsr;
		this.pending = new LinkedList<DownloadTask>();
	}
	
	
	/**
	 * 添加一个任务入队列
	 */
	public final void enqueue(DownloadTask dt){
		this.pending.offer(dt);
	}

	/**
	 * 取一个任务
	 */
	public final DownloadTask takeNext(){
		int count;
		DownloadTask task;
		// Blocks the caller and checks once a second until fewer than 3 tasks run and one is
		// pending; with 3 running it sleeps even while tasks wait, and an interrupt is printed and
		// the loop goes on.
		while (true) {
			count = this.owner.runningTasks.size();
			if(count < 3){ // 最多同时执行3个任务
				// 看看列表里有没要执行的
				task = (DownloadTask) this.pending.poll();

				if (task != null) {
					return task;
				}
			}
			// 线程睡眠1秒
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * 取得索引位置的任务
	 */
	public final DownloadTask getTaskAt(int i) {
		// Only the upper bound is checked, so a negative index reaches LinkedList.get and throws;
		// the cast relies on the constructor having made a LinkedList.
		if(i >= this.getTaskCount()){
			return null;
		}else{
			return (DownloadTask) ((LinkedList)this.pending).get(i);
		}
	}
	
	
	/**
	 * 队列中的任务数
	 */
	public final int getTaskCount() {
		return this.pending.size();
	}

	/**
	 * 从队列中移除任务
	 */
	public final boolean removeTask(DownloadTask dt) {
		return this.pending.remove(dt);
	}

}
