/*
 * Receives download events posted as Messages and, on the thread whose Looper the handler was
 * created on, forwards completion, failure and verification-failure events for a DownloadTask to
 * the listener held by the DownloadObserver.
 */
package com.talrelor.wall.download.services;

import android.os.Handler;
import android.os.Message;

final class EventHandler extends Handler {

	final DownloadObserver service;
	
	EventHandler(DownloadObserver controller){
		super();
		service = controller;
	} 
	
	@Override
	public final void handleMessage(Message message)
	{
	  DownloadListener listener;
	  // Code 6 means complete, 7 failed and 8 verify failed; any other code, or an obj that is not
	  // a DownloadTask, leads to no listener call.
	  switch (message.what){
	   default:
		   break;
	   case 1:
		   if (!(message.obj instanceof DownloadTask))
		     break;
		   listener = this.service.listener;
		   DownloadTask task = (DownloadTask)message.obj;
		   break;
	   case 3:
		   if (!(message.obj instanceof DownloadTask))
		     break;
		   listener = this.service.listener;
		   DownloadTask otherTask = (DownloadTask)message.obj;
		   break;
	   case 6:
		   if (!(message.obj instanceof DownloadTask))
		     break;
		   // 触发下载完成事件
		   // listener is not null-checked here, so it must be set before these messages arrive.
		   this.service.listener.onDownloadComplete((DownloadTask)message.obj);
		   break;
	   case 7:
		   if (!(message.obj instanceof DownloadTask))
		 	    break;
		   // 触发下载失败事件: 下载失败
		   this.service.listener.onDownloadFailed((DownloadTask)message.obj);
		   break;
	   case 8:
		   if (!(message.obj instanceof DownloadTask))
			     break;
		   // 校验失败	   
		   this.service.listener.onVerifyFailed((DownloadTask)message.obj);
		   break;
		   
	  }
	}

}
