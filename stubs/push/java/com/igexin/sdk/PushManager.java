// Stand-in for the push service SDK's PushManager (no registry serves that SDK): it connects to nothing,
// it logs (tag "PushManager") what the SDK hands it, so a run can see the calls.
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

/**
 * 推送服务入口（单例）
 */
public class PushManager {

	private static final String TAG = "PushManager";

	private static final PushManager INSTANCE = new PushManager();

	private PushManager() {
	}

	public static PushManager getInstance() {
		return INSTANCE;
	}

	/**
	 * 初始化推送服务
	 */
	public void initialize(Context context) {
		Log.i(TAG, "initialize: " + (context == null ? "null" : context.getPackageName()));
	}

	/**
	 * 绑定标签：这里只记下每个标签的名字
	 * 
	 * @return 0 = 已绑定
	 */
	public int setTag(Context context, Tag[] tags) {
		for (Tag tag : tags) {
			Log.i(TAG, "setTag: " + tag.getName());
		}
		return 0;
	}
}
