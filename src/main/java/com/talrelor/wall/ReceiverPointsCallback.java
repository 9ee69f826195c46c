/*
 * A request callback that, on completion, posts a PointsToast with its delay, context and app name
 * to the receiver's mainHandler; that toast appears only when the delay is zero or less.
 */
package com.talrelor.wall;

import android.content.Context;

import com.talrelor.wall.net.RequestCallback;

final class ReceiverPointsCallback implements RequestCallback {
    final         WallReceiver receiver;
    private final long     delay;
    private final Context  context;

    private final String appName;

    ReceiverPointsCallback(WallReceiver receiver, long delay, Context context, String appName) {
        super();
        this.receiver = receiver;
        this.delay = delay;
        this.context = context;
        this.appName = appName;
    }

    @Override
    public final void onComplete() {
        receiver.mainHandler.post(new PointsToast(this, delay, context, appName));
    }
}
