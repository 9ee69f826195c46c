/*
 * Holds a log tag and priority, and forwards the enabled check and the output to Android's Log.
 */
package com.talrelor.wall.download.interceptor;

import android.util.Log;

/**
 * 日志输入配置
 */
final class LogConfig{
	String tag;
	int level;

	boolean isLoggable(){
		return Log.isLoggable(tag, level);
	}

	void println(String message){
		Log.println(level, tag, message);
	}
}
