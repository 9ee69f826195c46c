/*
 * Full-screen, non-cancelable dialog that shows an ad WebView inside a VisibilityLayout. show()
 * displays the dialog and posts dismissTask on the main looper to close it after 5 seconds. The
 * layout calls back through AdDialogListener, cancelling that timer when its window is hidden and
 * calling dismiss() when the window becomes visible. Whatever closes the dialog,
 * DialogAdDismissListener then reports onAdClose.
 */
package com.talrelor.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import com.talrelor.ad.AdWebViewClient;
import com.talrelor.ad.listener.AdDialogListener;
import com.talrelor.ad.listener.AdEventListener;

import java.util.concurrent.atomic.AtomicInteger;

public final class DialogAdView extends BaseAdView implements AdDialogListener {
	WebView webView;

	private Handler mainHandler;
	Dialog dialog;
	private AtomicInteger showCount = new AtomicInteger(0); // 内容可见的次数
	private Runnable dismissTask;
	/**
	 * Handles message 10 by running the page's shake script; getHandler hands this handler out.
	 */
	Handler messageHandler = new ShakeHandler(this);

	public DialogAdView(Activity activity, AdEventListener listener) {
		super(activity);
		super.listener = listener;
		mainHandler = new Handler(Looper.getMainLooper());

		webView = new WebView(activity);
		webView.setWebChromeClient(new AdChromeClient(this));
		webView.setWebViewClient(new AdWebViewClient(activity, this));

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		VisibilityLayout content = new VisibilityLayout(activity, this);

		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(-1, -1);
		content.setLayoutParams(p);

		//广告图层
		p = new RelativeLayout.LayoutParams(-1, -1);
		content.addView(webView, p);

		dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(content);
		// With cancel disabled, the back key does not close the dialog.
		dialog.setCancelable(false);

		// Every dismissal reaches the listener as onAdClose.
		dialog.setOnDismissListener(new DialogAdDismissListener(this));

		dismissTask = new DialogAdDismissRunnable(this);
	}

	/** 显示对话框，5秒后关闭 */
	public final void show() {
		try {
			if (!dialog.isShowing())
				dialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		showCount.set(0); // 重置计数器
		// Each call posts another 5000 ms callback; cancelTimer removes all pending posts of this
		// runnable at once.
		mainHandler.postDelayed(dismissTask, 5000); // 5秒后关闭
	}

	@Override
	protected final void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		if (visibility != VISIBLE) // 当不可见时，关闭摇一摇
			setShaking(false);
	}

	@Override
	public final void loadUrl(String url) {
		loaded = false;
		webView.loadUrl(url);
	}

	@Override
	public final Handler getHandler() {
		return messageHandler;
	}

	/** 内容再次可见时关闭对话框 */
	@Override
	public final void dismiss() {
		// After show() resets the count to 0, the first visible notification makes it 1 and is
		// ignored; the next makes it 2 and closes the dialog.
		int i = showCount.incrementAndGet();
		if (i > 1) {
			try {
				if (dialog == null) return;
				dialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public final void cancelTimer() {
		mainHandler.removeCallbacks(dismissTask);
	}
}
