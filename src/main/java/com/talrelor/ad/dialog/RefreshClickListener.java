/*
 * Toggles between reload and stop, using the progress bar's visibility as the loading flag. A
 * hidden bar means idle, so it shows the bar and reloads; a visible bar means loading, so it hides
 * the bar and stops.
 */
package com.talrelor.ad.dialog;

import android.view.View;
import android.view.View.OnClickListener;

final class RefreshClickListener implements OnClickListener {
	final BrowserAdView owner;
	RefreshClickListener(BrowserAdView v) { owner = v; }

	@Override
	public final void onClick(View v) {
		if (owner.progressBar.getVisibility() == View.GONE) {
			owner.progressBar.setVisibility(View.VISIBLE);
			owner.webView.reload();
		} else {
			owner.progressBar.setVisibility(View.GONE);
			owner.webView.stopLoading();
		}
	}
}
