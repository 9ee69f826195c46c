/*
 * Callable base that holds the parameters a task was executed with.
 */
package com.talrelor.wall.task;

import java.util.concurrent.Callable;

/**
 * 带执行参数的 Callable
 */
abstract class TaskCallable implements Callable {
	Object[] params;
}
