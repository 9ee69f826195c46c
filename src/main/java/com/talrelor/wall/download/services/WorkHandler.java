/*
 * Runs a task's callbacks on the handler's Looper thread: code 1 passes params[0] to
 * onPostExecute, and code 2 passes all params to onProgressUpdate.
 */
package com.talrelor.wall.download.services;

import android.os.Handler;
import android.os.Message;

final class WorkHandler extends Handler {
    private WorkHandler(){   
    	super();
    }
    
    @Override
    public final void handleMessage(Message message){
    	// The cast comes before the switch, so every message, even one with an unknown code, must
    	// carry a TaskResult.
    	TaskResult msg = (TaskResult) message.obj;
    	switch (message.what){
    	 default:
    	 	  break;
    	 case 1:
    		  msg.task.onPostExecute(msg.params[0]);
    		  break;
    	 case 2:
    		  msg.task.onProgressUpdate(msg.params);
    		  break;
    	}	
    }
    
    WorkHandler(byte b){
    	this();
    }
    
}
