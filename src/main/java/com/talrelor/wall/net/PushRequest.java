/*
 * Posts a push-registration body on a background thread and only logs the outcome; nothing is
 * returned or called back.
 */
package com.talrelor.wall.net;

import com.talrelor.wall.task.BackgroundTask;
import com.talrelor.wall.util.Logger;

/** 在后台线程向服务器注册推送的ClientID */
public final class PushRequest extends BackgroundTask {

	private String mBody;

	public final void send(String body) {
		// The body must be stored before execute, because doInBackground reads it from this field.
		mBody = body;
		execute(new String[0]);
	}

	@Override
	protected final Object doInBackground() {
		Logger.log(mBody);
		HttpResult result = HttpPoster.post("http://tracking.example/offer_wall/push_register", mBody.getBytes());
		Logger.log(String.valueOf(result.status) + result.body);
		return null;
	}
}
