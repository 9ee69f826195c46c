/*
 * Runnable that asks the given AdView to reload its ad.
 */
package com.talrelor.ad;

final class AdViewTask implements Runnable {

	final AdView adView;

	AdViewTask(AdView adView) {
		this.adView = adView;
	}

	@Override
	public final void run() {
		adView.reloadAd();
	}
}
