/*
 * Posts a task report to the track-log endpoint on a background thread and calls the callback,
 * still on that thread, only when the post succeeds and the reply's result field is 1. setCallback
 * must come before send for the callback to be seen.
 */
package com.talrelor.wall.net;

import com.talrelor.wall.task.BackgroundTask;
import com.talrelor.wall.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrackLogRequest extends BackgroundTask {

	private String mBody;
	private RequestCallback mCallback;

	public final void send(String body) {
		mBody = body;
		execute(new String[0]);
	}

	public final void setCallback(RequestCallback callback) {
		mCallback = callback;
	}

	private Integer sendTrackLog() {
		try {
			Logger.log(mBody);
			HttpResult result = HttpPoster.post("http://tracking.example/offer_wall/track_log", mBody.getBytes());
			Logger.log(String.valueOf(result.status) + result.body);
			switch (result.status) {
			case SUCCESS:
				JSONObject trackResult = new JSONObject(result.body);
				// A reply without result counts as 0, so no callback follows; an unparsable reply
				// is printed and dropped.
				if ((trackResult.optInt("result", 0) == 1) && (mCallback != null)) {
					mCallback.onComplete();
				}
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final Object doInBackground() {
		return sendTrackLog();
	}

}
