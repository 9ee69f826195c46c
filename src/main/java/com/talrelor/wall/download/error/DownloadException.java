/*
 * Base checked exception for download errors, carrying only a message that subclasses pass
 * through.
 */
package com.talrelor.wall.download.error;

/**
 * 下载异常
 */
public class DownloadException extends Exception {
	public DownloadException(String msg){
		super(msg);
	}
}
