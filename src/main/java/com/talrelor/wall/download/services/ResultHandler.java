/*
 * Runs task callbacks on the looper of the thread that first loaded ManagedAsyncTask. Message 1
 * delivers the final result or the cancellation, and message 2 delivers progress.
 */
package com.talrelor.wall.download.services;

import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler{
	public final void handleMessage(Message msg){
		TaskResult result = (TaskResult)msg.obj;
		switch(msg.what){
		case 1:
			ManagedAsyncTask task = result.task;
			if(task.mCancelled.get())
				task.onCancelled();
			else
				task.onPostExecute(result.params[0]);
			// FINISHED is set only after the callback has returned.
			task.mStatus = Status.FINISHED;
			break;
		case 2:
			result.task.onProgressUpdate(result.params);
			break;
		}
	}
}
