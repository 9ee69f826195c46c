/*
 * Immutable pair of a request's outcome and its response text.
 */
package com.talrelor.wall.net;

/** HTTP请求结果 */
public final class HttpResult {
	public final ResultStatus status;
	public final String body;

	public HttpResult(ResultStatus status, String body) {
		this.status = status;
		this.body = body;
	}
}
