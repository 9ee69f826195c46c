package com.talrelor.ad;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.talrelor.ad.dialog.BaseAdView;
import com.talrelor.ad.storage.AdFileUtils;
import com.talrelor.ad.util.AdLogger;

import java.io.File;
import java.net.URLDecoder;
import java.util.UUID;

/**
 * Ad's WebViewClient
 */
public final class AdWebViewClient extends WebViewClient {

	/**
	 * Activity
	 */
	private Activity activity;

	/**
	 * the Ad info dialog
	 */
	private BaseAdView adInfo;

	/**
	 * Command prefix; its length is used to strip it before parsing.
	 */
	private static String o2oScheme = "o2o://";

	/**
	 * @param activity
	 * @param adInfo
	 *            the ad info object.
	 */
	public AdWebViewClient(Activity activity, BaseAdView adInfo) {
		this.activity = activity;
		this.adInfo = adInfo;
	}

	/**
	 * When the webview page's action happened,the method will be called.
	 * 
	 * @param view
	 * @param url
	 *            the action's url
	 */
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		AdLogger.log("Override URL loading in landing page:" + url);
		// 如果是拨打电话
		if (url.startsWith("tel:")) {
			// ACTION_DIAL only fills in the number, and the user still places the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			activity.startActivity(intent);
			return true;
		}
		// if the url starts with 'o2o://',it will operate as follows:
		// o2o://callWithPhone:/xxxxx
		//  dial the phone number
		// o2o://shoot
		//  the system will go to the camera app
		// o2o://smsWithPhone:text:/xxxxx:/xxxxx
		//  go to the sms with the phone number and the sms body
		// o2o://downloadWithAddress:/xxxxxx
		// 使用系统下载服务进行下载，如果系统服务不可用，直接使用浏览器进行访问
		// o2o://openOutsideWithAddress:/xxxxxx
		// 使用外部浏览器进行 url 访问
		// o2o://openInsideWithAddress:/xxxxxx
		// 使用内置浏览器进行 url 访问
		// o2o://mapWithAddress:/xxxxxx
		// 使用内置浏览器打开地图地址
		// o2o://openShakeWithStatus:/xxxxxx
		// o2o://hideToolsBar:
		else if (url.startsWith(o2oScheme)) {
			view.stopLoading();
			String callbackUrl = url.substring(o2oScheme.length(), url.length());
			if (!callbackUrl.equals("") && callbackUrl.length() > 0) {
				// Splitting on ":/" separates the command from its arguments:
				// "smsWithPhone:text:/123:/hi" gives ["smsWithPhone:text", "123", "hi"].
				String[] paramArgs = callbackUrl.split(":/");
				// The split removes the colon before the first argument, so it is put back when
				// arguments follow. "shoot" stays as it is, and "hideToolsBar:" with nothing after
				// it is left whole by the split.
				String functionName = paramArgs.length > 1 ? paramArgs[0] + ":" : paramArgs[0]; // "callWithPhone:" as compared below
				AdLogger.log("functionName--" + functionName);
				
				//如果是通话
				if ("callWithPhone:".equals(functionName)) {
					trackAction();
					// getUrlParam returns null when no argument follows the command.
					String phone = getUrlParam(1, paramArgs);

					try {
						Uri uri = Uri.parse("tel:" + phone);
						Intent intent = new Intent(Intent.ACTION_DIAL, uri);
						activity.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} 
				//如果是拍照
				else if ("shoot".equals(functionName)) {
					trackAction();
					// A random name gives each capture its own file.
					String imageName = UUID.randomUUID().toString();
					// The path is kept in the shared static AdFileUtils.capturePath, so it
					// outlives this call.
					AdFileUtils.capturePath = AdFileUtils.getBaseDir() + File.separator
							+ "OTOSDK" + File.separator + imageName + ".jpg";
					File saveFile = new File(AdFileUtils.capturePath);
					if(!saveFile.getParentFile().exists()){
						saveFile.getParentFile().mkdirs();
					}
					// Any file already at this path is removed before the camera writes to it.
					if (saveFile.exists()) {
						saveFile.delete();
					}
					Intent captureintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					captureintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(saveFile));
					// The result goes to the hosting activity's onActivityResult with request code
					// 101.
					activity.startActivityForResult(captureintent, 101);
					
				} 
				//如果是短信
				else if ("smsWithPhone:text:".equals(functionName)) {
					trackAction();
					String phone = getUrlParam(1, paramArgs);
					String smsContent = getUrlParam(2, paramArgs);

					try {
						Uri uri = Uri.parse("smsto:" + phone);
						Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
						intent.putExtra("sms_body", smsContent);
						activity.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} 
				//如果是下载
				else if ("downloadWithAddress:".equals(functionName)) {
					trackAction();
					String address = getUrlParam(1, paramArgs);
					String fileName = getUrlParam(2, paramArgs); 
					// DownloadManager exists only from API 9, so older devices open the address in
					// a browser instead.
					boolean downloadManagerExists = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
					try {
						if (!downloadManagerExists) {
							Uri uri = Uri.parse(address);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							activity.startActivity(intent);
						} else {
							DownloadManager dm = (DownloadManager) activity
									.getSystemService(activity.DOWNLOAD_SERVICE);
							DownloadManager.Request request = new DownloadManager.Request(Uri.parse(address));
							request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
									| DownloadManager.Request.NETWORK_WIFI);
							request.setShowRunningNotification(true);
							request.setVisibleInDownloadsUi(false);
							String filename = address.substring(address
									.lastIndexOf("/") + 1);
							if (TextUtils.isEmpty(fileName)) {
								request.setTitle(filename);
							} else {
								request.setTitle(fileName);
							}
							// The toast shows a path under AdFileUtils.downloadDir, while the
							// request itself saves to /OTOSDK/ in public external storage under
							// the same file name.
							File path = new File(AdFileUtils.downloadDir + File.separator
									+ filename);
							Toast.makeText(activity, "开始下载,保存目录:" + path.getAbsolutePath(), Toast.LENGTH_SHORT).show();
							if(!path.getParentFile().exists()){
								path.getParentFile().mkdirs();
							}
							request.setDestinationInExternalPublicDir("/OTOSDK/",
									filename);
							try {
								dm.enqueue(request);
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
								Toast.makeText(activity, "请到应用列表开启下载管理器", Toast.LENGTH_LONG).show();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				} 
				//如果是外部浏览器访问
				else if ("openOutsideWithAddress:".equals(functionName)) {
					trackAction();
					String address = getUrlParam(1, paramArgs);

					try {
						Uri uri = Uri.parse(address);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} 
				//如果是内部浏览器访问
				else if ("openInsideWithAddress:".equals(functionName)) {
					trackAction();
					String address = getUrlParam(1, paramArgs);
					String fileName = getUrlParam(2, paramArgs);  

					try {
						Intent intent = new Intent();
						intent.setClass(activity, AdActivity.class);
						// The extra named "advertId" carries adInfo.getUrl().
						intent.putExtra("advertId", adInfo.getUrl());
						intent.putExtra("url", address);
						activity.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} 
				//如果是跳转到地图
				else if ("mapWithAddress:".equals(functionName)) { 
					trackAction();
					String address = getUrlParam(1, paramArgs);
					try {
						Intent intent = new Intent();
						intent.setClass(activity, AdActivity.class);
						intent.putExtra("advertId", adInfo.getUrl());
						intent.putExtra("url", address);
						activity.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}  
				//读取摇一摇状态参数
				else if ("openShakeWithStatus:".equals(functionName)) {
					String address = getUrlParam(1, paramArgs);
				} 
				//隐藏弹窗
				else if ("hideToolsBar:".equals(functionName)) {
					if (adInfo != null) {
						adInfo.onDismiss();
					}  
				}

			}
			// Every o2o URL is consumed here, including unknown or empty commands, so the WebView
			// does not navigate to it.
			return true;
		}
		else if (!url.startsWith("gmsg")) {
			// Links starting with http are loaded into this WebView, and other schemes fall
			// through with false.
			if (url.startsWith("http")) {
				view.loadUrl(url);
			}
			return false;
		}
		// gmsg URLs are not handled here.
		return false;
	}
	
	/**
	 * When the webview load the page,the method will be called.
	 * 
	 * @param view
	 * @param url
	 * @param favicon
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// stop loading the o2o scheme urls
		if (url.startsWith(o2oScheme)) {
			// A second guard: any o2o URL that still starts to load is stopped at once.
			view.stopLoading();
		}
	}

	/**
	 * Callback on the listener
	 */
	private void trackAction() {
		// adInfo must be non-null here, but its listener is optional.
		if (adInfo.getListener() != null) {
			adInfo.getListener().onAdClick();
		}
		//发送跟踪记录
		new AdTrackLogSender(0,adInfo.getUrl(),activity);
	}

	
	/**
	 * Get the url param by the index
	 * 
	 * @param index
	 *            the param index
	 * @param params
	 * @return the param's value
	 */
	private static String getUrlParam(int index, String... params) {
		// Returns null when the index is past the end, for example index 2 of ["callWithPhone",
		// "123"]. Otherwise the argument is URL-decoded, so "%2B86" becomes "+86".
		String result = null;
		if (params.length > index) {
			result = URLDecoder.decode(params[index]);
		}
		return result;
	}

}
