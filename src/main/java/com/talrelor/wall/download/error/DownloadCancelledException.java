/*
 * Checked exception that marks a download stopped by cancellation rather than by failure; its
 * message is always "Cancelled".
 */
package com.talrelor.wall.download.error;

/**
 * 下载取消异常
 */
public final class DownloadCancelledException extends DownloadException{
	public DownloadCancelledException(){
		super("Cancelled");
	}
}
