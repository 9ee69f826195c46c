/*
 * A request callback that, on completion, posts a ReceiverToastTask with its context, task name
 * and session id to the receiver's mainHandler instead of running it on the calling thread.
 */
package com.talrelor.wall;

import android.content.Context;

import com.talrelor.wall.net.RequestCallback;

final class ReceiverToastCallback implements RequestCallback {
    final         WallReceiver receiver;
    private final Context  context;
    private final String   taskName;
    private final String   sessionId;

    ReceiverToastCallback(WallReceiver receiver, Context context, String taskName, String sessionId) {
        super();
        this.receiver = receiver;
        this.context = context;
        this.taskName = taskName;
        this.sessionId = sessionId;
    }

    @Override
    public final void onComplete() {
        receiver.mainHandler.post(new ReceiverToastTask(this, context, taskName, sessionId));
    }
}
