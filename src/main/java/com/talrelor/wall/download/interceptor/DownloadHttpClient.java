/*
 * An Apache DefaultHttpClient for downloads with fixed connect and read timeouts. The constructor
 * builds the log settings and attaches a RequestLogInterceptor that is handed this client, and
 * describeRequest turns a request into one log line.
 */
package com.talrelor.wall.download.interceptor;

import android.util.Log;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 下载用的 HTTP 客户端; 标签 "DownloadHttpClient" 可记录 DEBUG 日志时打印每个请求
 */
public final class DownloadHttpClient extends DefaultHttpClient {

	final LogConfig logConfig;

	public DownloadHttpClient() {
		super();
		HttpParams params = getParams();
		// Both values are milliseconds: 20 000 ms to connect, and 30 000 ms with no data before a
		// read fails.
		HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
		HttpConnectionParams.setSoTimeout(params, 30 * 1000);
		logConfig = new LogConfig();
		logConfig.tag = "DownloadHttpClient";
		logConfig.level = Log.DEBUG;
		addRequestInterceptor(new RequestLogInterceptor(this));
	}

	/**
	 * 请求的方法、URI 和请求头, 写成一行
	 */
	static String describeRequest(HttpUriRequest request) {
		StringBuilder sb = new StringBuilder();
		// Example: a resumed download gives "GET <uri>; Range: bytes=1000-", each header appended
		// as "; name: value".
		sb.append(request.getMethod()).append(' ').append(request.getURI());
		for (Header header : request.getAllHeaders()) {
			sb.append("; ").append(header.getName()).append(": ").append(header.getValue());
		}
		return sb.toString();
	}
}
