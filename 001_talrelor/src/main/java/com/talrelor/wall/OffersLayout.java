package com.talrelor.wall;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrelor.wall.download.exception.FileMissingException;
import com.talrelor.wall.download.exception.InsufficientMemoryException;
import com.talrelor.wall.download.services.DownloadListener;
import com.talrelor.wall.download.services.DownloadTask;
import com.talrelor.wall.model.RewardRecord;
import com.talrelor.wall.net.PreferenceHelper;
import com.talrelor.wall.net.TrackLogBuilder;
import com.talrelor.wall.task.TrackLogTask;

import java.io.IOException;

/**
 * Full-screen offer wall WebView. It also receives download events and passes them to the page as
 * JavaScript calls.
 */
final class OffersLayout extends RelativeLayout implements DownloadListener{
	
	private RelativeLayout container;
	private WebView webView;
	OfferWallClient webViewClient;
	
	static String defaultUrl = "file:///android_asset/oto_default.html";
	
	public OffersLayout(Activity activity) {
		super(activity);
		container = new RelativeLayout(getContext());
		webView = new WebView(getContext());
		LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		webView.setLayoutParams(vlp);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);

		webView.setWebChromeClient(new OffersWebChromeClient(this));
		webViewClient = new OfferWallClient(this);
		webView.setWebViewClient(webViewClient);
		
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		container.addView(webView, params);
		
		android.widget.LinearLayout.LayoutParams lp=new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.FILL_PARENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(container, lp);
		
		loadUrl(defaultUrl);
	}
	
	
	public final void loadUrl(String url) {
		webView.loadUrl(url);
	}


	@Override
	public void onDownloadProgress(DownloadTask task) {
		// Progress can arrive after the view is gone, so a null task or WebView is ignored.
		if (task == null || null == webView) {
			return;
		}
		if (task.getExtra() != null) {
			String packageName = task.getExtra().getPackageName();
			String advertId = task.getExtra().getAdvertId();
			long done = task.getCompleted();//完成度
			long total = task.getTotal();//总量
			//下载进度上报
			loadUrl("javascript:sdkFn.downloadProcess('" + jsString(advertId) + "','" + done + "','" + total + "')");
		}
	}


	@Override
	public void onDownloadComplete(DownloadTask task) {
		if (task == null || task.getExtra() == null) {
			return;
		}
		String advertId = task.getExtra().getAdvertId();
		String session_id = task.getExtra().getSessionId();

		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(task.getFile()),
				"application/vnd.android.package-archive");
		// Opens the system installer for the apk. The result arrives later through the
		// package-added broadcast.
		getContext().startActivity(intent);
		//统计广告任务
		RewardRecord e = TrackLogBuilder.buildTrackLog(getContext(), advertId, session_id, 129);
		TrackLogTask task2 = new TrackLogTask();
		task2.track(e.toString());
		
		if (task.getExtra() != null) {
			String c = task.getExtra().getPackageName();
			String extra = task.getExtra().toString();
			// APPReceiver reads back the record under this package name on install and removes it.
			PreferenceHelper.putString2(getContext(), c, extra);
		}
		
		
		if (task == null || null == webView) {
			return;
		}
		if (task.getExtra() != null) {
			String completedAdvertId = task.getExtra().getAdvertId();
			//下载完成上报
			loadUrl("javascript:sdkFn.downloadComplete('"+jsString(completedAdvertId)+"')");
		}
	}

	private static String jsString(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '-' || c == '_' || c == '.') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}


	@Override
	public void onDownloadFailed(DownloadTask task) {
		if (null == task || null == task.getExtra()) {
			return;
		}
		String msg = "";
		Throwable i = task.getError();
		String appName = task.getExtra().getAppName();
		// Unknown error types leave msg empty, so the toast starts with ",".
		if (i instanceof NetworkErrorException) {
			msg = "网络断开";
		} else if (i instanceof FileMissingException) {
			msg = "文件不存在";
		} else if (i instanceof InsufficientMemoryException) {
			msg = "内存不够";
		} else if (i instanceof IOException) {
			msg = "网络断开";
		}
		Toast.makeText(getContext(), msg + "," + appName + "下载失败", Toast.LENGTH_SHORT).show();
	}

}
