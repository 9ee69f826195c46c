/*
 * Timer task posted by showFor: it closes the timed dialog when one exists, and prints any
 * exception instead of throwing it.
 */
package com.talrelor.ad.dialog;

final class TimedDialogDismissRunnable implements Runnable {
	final TimedDialogAdView owner;
	TimedDialogDismissRunnable(TimedDialogAdView d) { owner = d; }

	@Override
	public final void run() {
		try {
			if (owner.dialog == null) return;
			owner.dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
