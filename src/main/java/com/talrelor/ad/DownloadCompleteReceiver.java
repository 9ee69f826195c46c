/*
 * Reacts to DownloadManager completion broadcasts by looking up the finished download's row. A
 * successful download whose local URI ends in .apk is opened with the package archive type;
 * otherwise one whose remote URI ends in .apk is opened with a plain view intent. A failed
 * download is removed, and paused, pending and running rows are left alone.
 */
package com.talrelor.ad;

import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.talrelor.ad.util.AdLogger;

public class DownloadCompleteReceiver extends BroadcastReceiver{
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();  
        if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {  
            // A missing id extra falls back to 0, which is queried like any other id.
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);  
            handleDownloadComplete(context,downId);  
        } 
	}
	
	/** 
	 * 处理下载完成 
	 */  
	private synchronized void handleDownloadComplete(Context context,long downId){
		Query query = new Query();
		query.setFilterById(downId);
		DownloadManager downManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor c = downManager.query(query);
		// With no matching row nothing is done, but the cursor is still closed.
		if(c.moveToFirst()) {
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			String remote_uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
			String local_uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
			switch(status) {
			case DownloadManager.STATUS_PAUSED:
				break;
			case DownloadManager.STATUS_PENDING:
				break;
			case DownloadManager.STATUS_RUNNING:
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
	        //下载之后安装  
	        if(local_uri != null) {
	        	AdLogger.log("localUri--" + local_uri.toString());
	        }     
	        if(!TextUtils.isEmpty(local_uri) && local_uri.endsWith(".apk")) {
	        	try {
	        		Intent intenttmp = new Intent(Intent.ACTION_VIEW);
	        		// NEW_TASK is required because the activity is started from a receiver context
	        		// rather than an Activity.
	        		intenttmp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        		intenttmp.setDataAndType(Uri.parse(local_uri), "application/vnd.android.package-archive");
	        		// Any failure to start the installer, such as no matching activity, is caught
	        		// and ignored without a log.
	        		context.startActivity(intenttmp);
	        	} catch(Exception ex) {
	        	}
	        } else if(!TextUtils.isEmpty(remote_uri) && remote_uri.endsWith(".apk")) {
	        	try {
	        		if(!TextUtils.isEmpty(remote_uri)) {
	        			Intent intenttmp = new Intent(Intent.ACTION_VIEW, Uri.parse(remote_uri));
	        			intenttmp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        			context.startActivity(intenttmp);
	        		}
	        	} catch(Exception ex) {
	        		ex.printStackTrace();
	        	}
	        }
	        break;  
	      case DownloadManager.STATUS_FAILED:  
	        //下载失败并删除文件  
	        downManager.remove(downId);  
	        break;  
			}
		}
		c.close();
	}
	
}
