package com.talrelor.wall.download.services;

import android.os.Handler;
import android.os.Message;

final class WorkHandler extends Handler {
    private WorkHandler(){   
    	super();
    }
    
    @Override
    public final void handleMessage(Message message){
    	// obj is cast unconditionally. what 1 passes only args[0], while what 2 passes the whole
    	// array.
    	TaskMessage msg = (TaskMessage) message.obj;
    	switch (message.what){
    	 default:
    	 	  break;
    	 case 1:
    		  DownloadService2.access$000(msg.target, msg.args[0]);
    		  break;
    	 case 2:
    		  msg.target.handleTaskArgs(msg.args);
    		  break;
    	}	
    }
    
    WorkHandler(byte b){
    	this();
    }
    
}
