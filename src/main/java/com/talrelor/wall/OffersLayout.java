/*
 * Wraps a JavaScript-enabled WebView with a centred loading spinner. It loads either the wall URL
 * or a bundled fallback page, depending on connectivity. It passes download events to the page by
 * loading javascript: URLs that call sdkFn functions. Back behaviour is shared state in
 * webClient.backState: the constructor and disableBack set it, and handleBack reads it. A finished
 * download starts the package installer, may send a report, saves the task extra in preferences,
 * and then tells the page. Failures show a toast instead.
 */
package com.talrelor.wall;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrelor.wall.anim.AnimationHelper;
import com.talrelor.wall.model.ReportEvent;
import com.talrelor.wall.net.TrackLogRequest;
import com.talrelor.wall.download.error.DownloadCancelledException;
import com.talrelor.wall.download.error.DownloadFailedException;
import com.talrelor.wall.download.services.DownloadListener;
import com.talrelor.wall.download.services.DownloadTask;
import com.talrelor.wall.util.Logger;
import com.talrelor.wall.util.ReportEventFactory;
import com.talrelor.wall.util.ScreenUtils;
import com.talrelor.wall.net.PreferenceHelper;
import com.talrelor.wall.util.WallConstants;

import java.io.IOException;

final class OffersLayout extends RelativeLayout implements DownloadListener{
	private WebView webView;
	private ProgressBar progressBar;
	private RelativeLayout mask;
	IntegralWallWebClient webClient;
	Animation animation;

	/**
	 * This bundled asset page is loaded when no usable network is found at construction.
	 */
	static String DEFAULT_URL = "file:///android_asset/oto_default.html";
	
	public OffersLayout(Activity activity) {
		super(activity);
		mask = new RelativeLayout(getContext());

		webView = new WebView(getContext());
		webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.setWebChromeClient(new OffersChromeClient(OffersLayout.this));

		webClient = new IntegralWallWebClient(OffersLayout.this);
		webView.setWebViewClient(webClient);

		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyle);
		LayoutParams rparams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mask.addView(webView, rparams);
		int width = ScreenUtils.getLoadingSize(getContext());
		LayoutParams params = new LayoutParams(width, width);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mask.addView(progressBar, params);
		
		LinearLayout.LayoutParams wallParams = new LinearLayout.LayoutParams(-1, -2);
		this.addView(mask, wallParams);
		
		animation = AnimationHelper.createLoadingAnimation(getContext(), progressBar);

		// 有网络时加载积分墙，否则加载本地默认页
		boolean isNetworkAvailable = false;
		// isNetworkAvailable stays false when there is no active network, which selects the
		// offline page.
		if (getContext() != null) {
			NetworkInfo activeNetworkInfo = ((ConnectivityManager) getContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (activeNetworkInfo != null) {
				isNetworkAvailable = activeNetworkInfo.isAvailable();
			}
		}
		if (isNetworkAvailable) {
			loadUrl(WallConstants.currentUrl);
			// Only the online path sets BackEnable, so Back then finishes the activity at once.
			// The offline page keeps the client's initial state.
			webClient.backState = BackHandlingMode.BackEnable;
		} else {
			loadUrl(DEFAULT_URL);
		}
	}

	/**
	 * BackEnable finishes the activity. HandleBack steps back through WebView history and finishes
	 * once there is nothing to go back to. Any other state, such as BackUnable after disableBack,
	 * passes Back to the page's sdkFn.backAction script.
	 */
	public final void handleBack(Activity activity) {
		if (webClient.backState == BackHandlingMode.BackEnable) {
			activity.finish();
		} else if (webClient.backState == BackHandlingMode.HandleBack) {
			if (webView.canGoBack()) {
				webView.goBack();
				Logger.debug("goBack=>" + webView.getUrl());
			} else {
				activity.finish();
			}
		} else {
			loadUrl("javascript:sdkFn.backAction()");
		}

	}

	/***
	 * 重新加载
	 */
	public final void reload() {
		webView.reload();
	}

	/***
	 * 加载指定URL
	 */
	public final void loadUrl(String url) {
		webView.loadUrl(url);
	}
	
	/**
	 * 取消动画,禁用回退
	 */
	public final void disableBack(){
		 // After this, Back presses are handed to the page script rather than closing the
		 // activity.
		 animation.cancel();
         progressBar.setVisibility(GONE);
		 webClient.backState = BackHandlingMode.BackUnable;
	}

	/**
	 * 获取当前URL
	 */
	public final String getUrl() {
		return webView.getUrl();
	}

	@Override
	public final void onDownloadProgress(DownloadTask task) {
		if(task == null || webView == null){
			return;
		}
		
		if(task.getExtra() == null){
			return;
		}
		String pkg = task.getExtra().getPackageName();
		String advertId = task.getExtra().getAdvertId();
		long currSize = task.getCurrentSize();
		long totalSize = task.getTotalSize();
		
		// For example, advertId "a1" with 512 of 2048 bytes gives
		// javascript:sdkFn.downloadProcess('a1','512','2048'). Only advertId is escaped, because
		// the sizes are plain numbers.
		String url = "javascript:sdkFn.downloadProcess('"+jsString(advertId)+"','"+currSize+"','"+totalSize+"')";
		
		loadUrl(url);
	}

	@Override
	public final void onDownloadComplete(DownloadTask task) {
		if(task == null || task.getExtra() == null){
			return;
		}
		
		String advertId = task.getExtra().getAdvertId();
		String sessionId = task.getExtra().getSessionId();
		
		// 下载成功后开始安装
		Intent intent = new Intent();
		// With this flag, startActivity works whether or not getContext() is an Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(task.getFile()), "application/vnd.android.package-archive");
		getContext().startActivity(intent);

		// 上报开始安装
		if("download:".equals(task.getExtra().getTaskType())){
			ReportEvent report = ReportEventFactory.create(getContext(), advertId, sessionId, 129);
			TrackLogRequest request = new TrackLogRequest();
			request.send(report.toString());
		}
		// 保存任务信息，供安装完成后上报
		String packageName = null;
		String jsonString = null;
		if(task.getExtra() != null){
			packageName = task.getExtra().getPackageName();
			jsonString = task.getExtra().toString();
			// The key is the package name, so a later task for the same package overwrites it. The
			// value is the toString JSON that DownloadTaskExtra.fromJson can parse back.
			PreferenceHelper.putString(getContext(), packageName, jsonString);
		}
		// 通知页面下载完成
		if (task == null || webView == null) {
			return;
		}
		if (task.getExtra() == null) {
			return;
		}
		String url = "javascript:sdkFn.downloadComplete('" + jsString(advertId) + "')";
		loadUrl(url);
	}

	@Override
	public final void onDownloadFailed(DownloadTask task) {
		if((task == null) || (task.getExtra() == null)){
			return;
		}
		Throwable t = task.getError();
		String msg = "";
		String title = task.getExtra().getAppName();
		// Order matters here. NetworkErrorException is tested first and plain IOException last.
		// Any other or null error leaves msg empty, so the toast text then starts with a comma.
		if(t instanceof NetworkErrorException){
			msg = "网络断开";
		}else if(t instanceof DownloadCancelledException){
			msg = "文件不存在";
		}else if(t instanceof DownloadFailedException){
			msg = "内存不够";
		}else if(t instanceof IOException){
			msg = "网络断开";
		}
		Toast.makeText(getContext(), msg+","+title+"下载失败", Toast.LENGTH_SHORT).show();
	}

	/** 校验失败，按下载失败提示 */
	@Override
	public final void onVerifyFailed(DownloadTask task) {
		onDownloadFailed(task);
	}

	static String jsString(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '-' || c == '_' || c == '.') {
				sb.append(c);
			} else {
				// A char is at most 0xffff, so four lowercase hex digits always suffice. Surrogate
				// pairs are escaped as two separate units.
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
}
