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
	  // Only what 6, 7 and 8 notify the listener, of completion, failure and verify failure. Cases
	  // 1 and 3 read the task but fire nothing. Other codes and non-DownloadTask objects are
	  // ignored.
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
		   DownloadTask downloadTask = (DownloadTask)message.obj;
		   DownloadListener downloadListener1 = this.service.listener;
		   // listener is not null-checked here, so it must be set before these messages arrive.
		   downloadListener1.onDownloadComplete(downloadTask);
		   break;
	   case 7:
		   if (!(message.obj instanceof DownloadTask))
		 	    break;
		   // 触发下载失败事件: 下载失败
		   DownloadTask downloadTask0 = (DownloadTask)message.obj;
		   DownloadListener downloadListener2 = this.service.listener;
		   downloadListener2.onDownloadFailed(downloadTask0);
		   break;
	   case 8:
		   if (!(message.obj instanceof DownloadTask))
			     break;
		   // 校验失败	   
		   DownloadTask downloadTask1 = (DownloadTask)message.obj;
		   DownloadListener downloadListener3 = this.service.listener;
		   downloadListener3.onVerifyFailed(downloadTask1);
		   break;
		   
	  }
	}

}
