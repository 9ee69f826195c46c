/*
 * Close icon handler: it dismisses the timed dialog, so the dialog's dismiss listener then reports
 * onAdClose. Errors from dismiss are only printed.
 */
package com.talrelor.ad.dialog;

import android.view.View;
import android.view.View.OnClickListener;

final class TimedDialogCloseListener implements OnClickListener {
	final TimedDialogAdView owner;
	TimedDialogCloseListener(TimedDialogAdView d) { owner = d; }

	@Override
	public final void onClick(View v) {
		try {
			if (owner.dialog == null) return;
			owner.dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
