/*
 * A Runnable built with a PointsCallback; when run it shows a long completion toast naming the
 * app, using the context reached through owner.client, so that owner and its client must be set.
 */
package com.talrelor.wall;

import android.widget.Toast;

final class PointsCompleteToast implements Runnable {
    final PointsCallback owner;
    private final long   delay;
    private final String appName;

    PointsCompleteToast(PointsCallback owner, long delay, String appName) {
        super();
        this.owner = owner;
        this.delay = delay;
        this.appName = appName;
    }

    @Override
    public final void run() {
        // A positive delay shows nothing, so timed trials get no toast here.
        if (delay <= 0) {
            Toast.makeText(owner.client.context, "\"" + appName + "\"\u79ef\u5206\u4efb\u52a1\u5df2\u5b8c\u6210", Toast.LENGTH_LONG).show();
        }
    }
}
