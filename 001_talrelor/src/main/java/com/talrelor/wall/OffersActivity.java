package com.talrelor.wall;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.talrelor.wall.download.services.DownloadController;
import com.talrelor.wall.download.services.DownloadServiceRegistry;
import com.talrelor.wall.net.DownloadCache;

/**
 * Full-screen host for the offer wall page.
 */
public class OffersActivity extends Activity {
	private OffersLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题栏
		layout = new OffersLayout(this);
		setContentView(layout);
		//初始化下载缓存
		DownloadCache.init(this);
		//注册下载监听
		DownloadServiceRegistry.controllers.put(getClass().getName(), new DownloadController(layout));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			
		}else{
			int i = newConfig.orientation;
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handed to the page's own back action. Returning true keeps the activity from
		// closing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//重定向网页的返回事件
			layout.loadUrl("javascript:sdkFn.backAction()");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
