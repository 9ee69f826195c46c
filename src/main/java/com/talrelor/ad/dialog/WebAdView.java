/*
 * Inline ad view whose WebView, with a transparent background, fills the whole layout. Changes in
 * its window's visibility are reported to the event listener as onAdVisible or onAdHidden. The
 * ShakeHandler returned by getHandler lets message 10 run the page's shake script.
 */
package com.talrelor.ad.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import com.talrelor.ad.AdWebViewClient;
import com.talrelor.ad.listener.AdEventListener;

public final class WebAdView extends BaseAdView {
	WebView webView;
	Handler handler = new ShakeHandler(this);

	public WebAdView(Activity activity, AdEventListener listener) {
		super(activity);
		super.listener = listener;

		webView = new WebView(activity);
		webView.setWebChromeClient(new AdChromeClient(this));
		webView.setWebViewClient(new AdWebViewClient(activity, this));

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.requestFocus();
		webView.getSettings().setDomStorageEnabled(true);
		webView.setBackgroundColor(Color.TRANSPARENT);
		// setLayerType only exists from API 11 on, so older versions skip it and keep the default
		// layer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);

		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(-1, -1);
		addView(webView, p);
	}

	@Override
	protected final void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// A null listener is skipped, so the view works without one.
		if (listener != null) {
			if (visibility == VISIBLE)
				listener.onAdVisible();
			else
				listener.onAdHidden();
		}
	}

	@Override
	public final void loadUrl(String url) {
		loaded = false;
		webView.loadUrl(url);
	}

	@Override
	public final Handler getHandler() {
		return handler;
	}
}
