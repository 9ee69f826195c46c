/*
 * The owner's loaded flag is the only state shared with BaseAdView. The flag is set here and
 * cleared by the owner's loads.
 */
package com.talrelor.ad.dialog;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** 广告页加载完成（第一次进度 100）时标记 loaded 并回调 onAdShown() */
public final class AdChromeClient extends WebChromeClient {
	final BaseAdView owner;
	public AdChromeClient(BaseAdView v) { owner = v; }

	@Override
	public final void onProgressChanged(WebView view, int progress) {
		// loaded is cleared by each loadUrl, so the listener hears one onAdShown per load.
		if (progress == 100 && !owner.loaded) {
			owner.loaded = true;
			// With no listener the flag is still set, so a listener attached later does not hear
			// this load.
			if (owner.getListener() != null)
				owner.getListener().onAdShown();
		}
		// The superclass still sees every progress value, including repeats of 100.
		super.onProgressChanged(view, progress);
	}
}
