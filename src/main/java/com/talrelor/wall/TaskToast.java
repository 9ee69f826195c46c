/*
 * A Runnable holding a ToastCallback and a task name; when run it shows the name as a long toast,
 * using the context reached through owner.client.
 */
package com.talrelor.wall;

import android.widget.Toast;

final class TaskToast implements Runnable {
    final    ToastCallback owner;
    private final String   taskName;

    TaskToast(ToastCallback owner, String name) {
        super();
        this.owner = owner;
        this.taskName = name;
    }

    @Override
    public final void run() {
        Toast.makeText(owner.client.context, "\"" + taskName + "", Toast.LENGTH_LONG).show();
    }
}
