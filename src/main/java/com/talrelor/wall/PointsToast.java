/*
 * A Runnable that ReceiverPointsCallback posts to the receiver's handler; it shows a long
 * completion toast naming the task with the given context, but only when the delay is zero or
 * less.
 */
package com.talrelor.wall;

import android.content.Context;
import android.widget.Toast;

final class PointsToast implements Runnable {
    final         ReceiverPointsCallback owner;
    private final long                    delay;
    private final Context                 context;
    private final String                  taskName;

    PointsToast(ReceiverPointsCallback owner, long delay, Context context, String taskName) {
        super();
        this.owner = owner;
        this.delay = delay;
        this.context = context;
        this.taskName = taskName;
    }

    @Override
    public final void run() {
        if (delay <= 0) {
            Toast.makeText(context, "\"" + taskName + "\"\u79ef\u5206\u4efb\u52a1\u5df2\u5b8c\u6210", Toast.LENGTH_LONG).show();
        }
    }
}
