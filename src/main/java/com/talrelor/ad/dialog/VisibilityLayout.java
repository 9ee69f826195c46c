/*
 * Content root for the ad dialogs that turns window visibility changes into timer control.
 * Becoming visible calls the listener's dismiss(), and any other visibility calls cancelTimer().
 * With a null listener it behaves as a plain RelativeLayout.
 */
package com.talrelor.ad.dialog;

import android.content.Context;
import android.widget.RelativeLayout;
import com.talrelor.ad.listener.AdDialogListener;

/** 窗口可见性变化时通知监听器 */
public final class VisibilityLayout extends RelativeLayout {
	private AdDialogListener listener;

	public VisibilityLayout(Context context, AdDialogListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	protected final void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (listener != null) {
			if (visibility == VISIBLE)
				listener.dismiss();
			else
				listener.cancelTimer();
		}
	}
}
