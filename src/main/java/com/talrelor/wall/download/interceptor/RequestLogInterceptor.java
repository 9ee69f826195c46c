/*
 * Logs each outgoing HTTP request through the owning client's log settings, read again on every
 * call so later changes take effect.
 */
package com.talrelor.wall.download.interceptor;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

final class RequestLogInterceptor implements HttpRequestInterceptor{
	final DownloadHttpClient owner;

	RequestLogInterceptor(DownloadHttpClient owner){
		this.owner = owner;
	}

	public void process(final HttpRequest request,final HttpContext context){
		LogConfig config;
		// Nothing is logged when the owner has no config, when the level is disabled, or when the
		// request has no URI.
		if((config = owner.logConfig)!=null&&config.isLoggable()&&(request instanceof HttpUriRequest)){
			config.println(DownloadHttpClient.describeRequest((HttpUriRequest)request));
		}
	}
}
