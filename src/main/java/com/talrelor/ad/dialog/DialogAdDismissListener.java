/*
 * Dismiss callback for DialogAdView's dialog: it reports every dismissal to the ad event listener
 * as onAdClose, and skips the call when no listener was given.
 */
package com.talrelor.ad.dialog;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

final class DialogAdDismissListener implements OnDismissListener {
	final DialogAdView owner;
	DialogAdDismissListener(DialogAdView d) { owner = d; }

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (owner.listener != null)
			owner.listener.onAdClose();
	}
}
