/*
 * Plain enum with no fields or methods. Ordinals: BackEnable 0, HandleBack 1, BackUnable 2.
 */
package com.talrelor.wall;

/** 返回键处理方式: 关闭积分墙 / 网页内回退 / 交给页面的 backAction() */
enum BackHandlingMode {
	BackEnable, HandleBack, BackUnable
}
