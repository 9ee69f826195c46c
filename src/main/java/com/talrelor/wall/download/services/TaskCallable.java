/*
 * Callable that also carries the params passed to execute().
 */
package com.talrelor.wall.download.services;

import java.util.concurrent.Callable;

abstract class TaskCallable implements Callable{
	Object params[];
}
