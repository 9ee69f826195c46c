/*
 * Shows an ad page full screen without a title bar, reading type, url and advertId from the
 * launching intent. Every type from 0 to 7 except 3 loads url into a BrowserAdView; type 3 hands
 * url to an external ACTION_VIEW activity, and any other value leaves the web view empty. When a
 * result arrives under request code 101, the image at AdFileUtils.capturePath is uploaded with
 * device details through ImageUploadTask, whose results go to captureHandler, while messageHandler
 * receives what CaptureCallback posts. The captured image is deleted when the activity is
 * destroyed.
 */
package com.talrelor.ad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrelor.ad.dialog.BrowserAdView;
import com.talrelor.ad.storage.AdFileUtils;
import com.talrelor.ad.task.ImageUploadTask;
import com.talrelor.ad.task.ImageUploader;
import com.talrelor.ad.util.AdDeviceInfo;
import com.talrelor.ad.util.AdLogger;

import java.io.File;
import java.util.HashMap;

public class AdActivity extends Activity {

	BrowserAdView webView; //webview
	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT,
			RelativeLayout.LayoutParams.MATCH_PARENT); // layout params
	/**
	 * Sent as the id upload parameter and read by ImageCaptureHandler when it logs a capture
	 * result.
	 */
	String advertId = "";

	/**
	 * type and url are static, so every instance shares them and they keep the values read from
	 * the most recent intent.
	 */
	private static int type = 0;
	private static String url = "http://www.adsdk.example";
	
	Handler messageHandler = new CaptureUrlHandler(this);
	
	private File imageFile;
	private Handler captureHandler = new ImageCaptureHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 申请无title栏的窗口
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 接收传值
		Intent intent = this.getIntent();
		if (intent != null) {
			type = intent.getIntExtra("type", 0);
			// getStringExtra returns null when the extra is absent, so the default url only
			// survives when no intent is present.
			url = intent.getStringExtra("url");
			advertId = intent.getStringExtra("advertId");
		}
		// 初始化webview
		webView = new BrowserAdView(this);
		
		setContentView(webView);
		
		switch (type) {
		case 0:
			
			webView.loadUrl(url);
			break;
		case 1:
			webView.loadUrl(url);
			break;
		case 2:
			webView.loadUrl(url);
			break;
		case 3:
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it); 
			break;
		case 4:
			webView.loadUrl(url);
			break;
		case 5:
			webView.loadUrl(url);
			break;
		case 6:
			webView.loadUrl(url);
			
			break;
		case 7: // 普通浮动广告
			webView.loadUrl(url);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(imageFile!=null && imageFile.exists()){
			imageFile.delete();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 101:
				if(imageFile!=null && imageFile.exists()){
					imageFile.delete();
					AdLogger.log("删除图片");
				}
				
				// The upload only starts when a file exists at the capture path; otherwise the
				// result is ignored.
				imageFile = new File(AdFileUtils.capturePath);
				if(imageFile.exists()){
					try {
						ImageUploader uploader = new ImageUploadTask(this, captureHandler);
						uploader.showMessage("图片上传中，请稍候...");
						HashMap<String, Object> params = new HashMap<String, Object>();
						String filename = imageFile.getName();
						AdDeviceInfo deviceInfo = AdDeviceInfo.getInstance(this);
						
						params.put("captrueImagePath", imageFile.getAbsolutePath());
						params.put("filename", filename);
						params.put("id", advertId);
						params.put("imsi", deviceInfo.getImsi());
						params.put("type", "Android");
						params.put("version", Build.VERSION.RELEASE);
						uploader.upload(params);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(this, "图片上传失败，请重试", Toast.LENGTH_LONG).show();
					}
				}
				break;
			default:
				break;
		}
	}
}
