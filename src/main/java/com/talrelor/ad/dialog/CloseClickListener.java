/*
 * Close button handler: it finishes the host activity stored on the browser view, rather than just
 * hiding the view.
 */
package com.talrelor.ad.dialog;

import android.view.View;
import android.view.View.OnClickListener;

final class CloseClickListener implements OnClickListener {
	final BrowserAdView owner;
	CloseClickListener(BrowserAdView v) { owner = v; }

	@Override
	public final void onClick(View v) {
		owner.activity.finish();
	}
}
