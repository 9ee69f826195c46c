/*
 * Posts a tracking-log body on a background thread and only logs the reply; neither the status nor
 * an error reaches any caller.
 */
package com.talrelor.ad;

import com.talrelor.wall.net.HttpPoster;
import com.talrelor.wall.net.HttpResult;
import com.talrelor.ad.util.AdLogger;

final class AdTrackLogRunnable implements Runnable {

	private final String requestBody;
	AdTrackLogRunnable(AdTrackLogSender adRequester, String postStr
		) {
		requestBody = postStr;
	}

	@Override
	public final void run() {
		// 发送跟踪记录
		try {
			HttpResult response = HttpPoster.post("http://ad.example/request_advert_track_log",
					requestBody.getBytes());
			AdLogger.log("log result--"+response.body);
			// Both outcomes are ignored, so a failed log is neither retried nor reported.
			switch (response.status) {
			case SUCCESS:
				break;
			case FAILURE:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
