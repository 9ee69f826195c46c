package com.talrelor.wall.net;

import com.talrelor.wall.net.HttpMethod;
import com.talrelor.wall.net.HttpPoster;
import com.talrelor.wall.net.HttpResult;
import com.talrelor.wall.task.BackgroundTask;
import com.talrelor.wall.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpRequest2 extends BackgroundTask {

	private String mUrl;
	private RequestCallback mCallback;

	public final void send(String url) {
		mUrl = url;
		execute(new String[0]);
	}

	public final void setCallback(RequestCallback callback) {
		mCallback = callback;
	}

	private Integer sendTrackLog() {
		try {
			Logger.log(mUrl);
			byte[] content = mUrl.getBytes();
			HttpMethod method = HttpMethod.POST;
			HttpResult result = HttpPoster.post("http://tracking.example/offer_wall/track_log", content);
			Logger.log(String.valueOf(result.status) + result.body);
			switch (result.status) {
			case SUCCESS:
				JSONObject trackResult = new JSONObject(result.body);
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
