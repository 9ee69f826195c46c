/*
 * Request methods for the HTTP layer; POST is the only one.
 */
package com.talrelor.wall.net;

/** HTTP请求方式 */
public enum HttpMethod {
	POST
}
