/*
 * A Runnable that ReceiverMessageCallback posts to the receiver's handler; when run it shows the
 * stored message as a long toast, preceded by a quote mark.
 */
package com.talrelor.wall;

import android.content.Context;
import android.widget.Toast;

final class MessageToast implements Runnable {
    final         ReceiverMessageCallback owner;
    private final Context                   context;
    private final String                    message;

    MessageToast(ReceiverMessageCallback owner, Context context, String message) {
        super();
        this.owner = owner;
        this.context = context;
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(context, "\"" + message + "", Toast.LENGTH_LONG).show();
    }
}
