/*
 * Runnable that dismisses the owner's dialog when it is non-null, and prints any exception instead
 * of throwing it.
 */
package com.talrelor.ad.dialog;

final class ViewDismissRunnable implements Runnable {
	final AdDialog owner;
	ViewDismissRunnable(AdDialog d) { owner = d; }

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
