/*
 * Whether a posted request succeeded; HttpResult pairs it with the body.
 */
package com.talrelor.wall.net;

/** HTTP请求结果状态 */
public enum ResultStatus {
	SUCCESS, FAILURE
}
