/*
 * A request callback that, on completion, hands a MessageToast for its message to the receiver's
 * mainHandler rather than showing it from the thread that calls onComplete.
 */
package com.talrelor.wall;

import android.content.Context;

import com.talrelor.wall.net.RequestCallback;

final class ReceiverMessageCallback implements RequestCallback {
    final         WallReceiver receiver;
    private final Context       context;
    private final String        message;

    ReceiverMessageCallback(WallReceiver receiver, Context context, String message) {
        super();
        this.receiver = receiver;
        this.context = context;
        this.message = message;
    }

    @Override
    public final void onComplete() {
        receiver.mainHandler.post(new MessageToast(this, context, message));
    }
}
