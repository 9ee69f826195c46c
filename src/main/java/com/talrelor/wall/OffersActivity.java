/*
 * Hosts the offers wall page. onCreate picks the wall URL from the "type" extra and builds the
 * OffersLayout. It then registers a DownloadObserver around that layout in DownloadService's
 * shared listeners map, so download events reach the page, and onDestroy removes that entry.
 * WallConstants.currentUrl must be set before the layout is built, because the layout's
 * constructor loads it. onRestart reloads the page, and Back presses go to the layout.
 */
package com.talrelor.wall;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.talrelor.wall.download.services.DownloadObserver;
import com.talrelor.wall.download.services.DownloadService;
import com.talrelor.wall.util.Logger;
import com.talrelor.wall.net.DownloadCache;
import com.talrelor.wall.util.WallConstants;

/**
 * 积分墙活动
 */
public class OffersActivity extends Activity {
	private OffersLayout offersView;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		String type = getIntent().getStringExtra("type");
		// If the extra is missing or unrecognised, the static currentUrl keeps whatever value it
		// last held.
		if ("WALL_TYPE_OFFERS".equals(type)) {
			WallConstants.currentUrl = WallConstants.offersUrl;
		} else if ("WALL_TYPE_RECOMMENDS".equals(type)) {
			WallConstants.currentUrl = WallConstants.recommendsUrl;
		}

		// This must come after currentUrl is chosen, because the OffersLayout constructor loads
		// that URL straight away.
		offersView = new OffersLayout(this);
		setContentView(offersView);
		
		DownloadCache.init(this);
		
		//注册下载任务监听者
		DownloadObserver listener = new DownloadObserver(offersView);
		// The key is the class name, so a second instance replaces the first's observer, and
		// destroying either one removes the shared key.
		DownloadService.listeners.put(this.getClass().getName(), listener);
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		int orientation = config.orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else {
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			}
		}
		super.onConfigurationChanged(config);
	}

	@Override
	protected void onRestart() {
		// The page reloads whenever the activity returns from the stopped state.
		offersView.reload();
		Logger.debug("重新加载"+offersView.getUrl());
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		DownloadService.listeners.remove(this.getClass().getName());
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			offersView.handleBack(this);
			// Returning true consumes Back, so the default finish never runs, and handleBack alone
			// decides whether to leave.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
