/*
 * One-method hook that TrackLogRequest calls after a report is accepted.
 */
package com.talrelor.wall.net;

/** Called on the request's thread once the server has accepted a report. */
public interface RequestCallback {
	void onComplete();
}
