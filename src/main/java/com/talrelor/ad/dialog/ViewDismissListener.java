package com.talrelor.ad.dialog;

import android.content.DialogInterface;

final class ViewDismissListener implements DialogInterface.OnDismissListener {
	final AdDialog owner;
	ViewDismissListener(AdDialog d) { owner = d; }

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Every dismissal of the owner's dialog is reported as onAdClose. A null listener is
		// skipped.
		if (owner.listener != null)
			owner.listener.onAdClose();
	}
}
