/*
 * Checked exception for a failed download, carrying the caller's message unchanged.
 */
package com.talrelor.wall.download.error;

/**
 * 下载失败异常
 */
public final class DownloadFailedException extends DownloadException{
	public DownloadFailedException(String msg){
		super(msg);
	}
}
