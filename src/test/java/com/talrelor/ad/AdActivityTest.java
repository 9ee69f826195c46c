/*
 * Robolectric tests of AdActivity: its toolbar and progress bar, page commands that arrive as
 * URLs, the camera photo flow with its uploads and logs, and page downloads through
 * DownloadManager ending in the installer. The helpers open the activity with a URL, a type and
 * advertId ad-9, reach the toolbar, web view and progress bar by child position, tap toolbar
 * buttons and hand a URL to the WebViewClient as if the page had navigated there. Backend requests
 * are checked through the server set up by BackendTestBase.
 */
package com.talrelor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.talrelor.BackendTestBase;
import com.talrelor.ad.storage.AdFileUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.nio.file.Files;

public class AdActivityTest extends BackendTestBase {
	AdActivity browser;
	ViewGroup toolbar;
	WebView web;
	ProgressBar progress;

	void open(String url, int type) {
		Intent intent = new Intent().putExtra("url", url).putExtra("type", type).putExtra("advertId", "ad-9");
		browser = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
		// Views are found by position: the content view's first child holds a box whose children
		// are toolbar, web view and progress bar in that order, so reordering the layout breaks
		// these casts.
		ViewGroup page = (ViewGroup) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup box = (ViewGroup) page.getChildAt(0);
		toolbar = (ViewGroup) box.getChildAt(0);
		web = (WebView) box.getChildAt(1);
		progress = (ProgressBar) box.getChildAt(2);
	}

	/**
	 * Each toolbar child is a container whose first child takes the click; the first test uses 0
	 * as back, 1 forward, 2 refresh or stop, 3 open outside and 4 close.
	 */
	void tap(int button) {
		((ViewGroup) toolbar.getChildAt(button)).getChildAt(0).performClick();
	}

	void page(String command) {
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, command);
	}

	@Test
	public void browserLoadsTheAdAndItsToolbarFollowsThePage() throws Exception {
		open("http://ad.example/a", 1);
		assertEquals("http://ad.example/a", shadowOf(web).getLastLoadedUrl());
		// Progress 40 shows the bar with that value.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(View.VISIBLE, progress.getVisibility());
		assertEquals(40, progress.getProgress());
		tap(2); // refresh while loading stops it
		assertEquals(View.GONE, progress.getVisibility());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		// Once the page has loaded, the same button reloads and shows the bar again until progress
		// reaches 100.
		tap(2);
		assertEquals(1, shadowOf(web).getReloadInvocations());
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, progress.getVisibility());

		shadowOf(web).pushEntryToHistory("http://ad.example/a");
		shadowOf(web).pushEntryToHistory("http://ad.example/b");
		// With a two-entry history, back reaches a, a second back at the start changes nothing,
		// and forward returns to b.
		tap(0);
		assertEquals("http://ad.example/a", web.getUrl());
		tap(0);
		tap(1);
		assertEquals("http://ad.example/b", web.getUrl());
		// Button 3 hands the current page to an outside activity with ACTION_VIEW.
		tap(3);
		Intent outside = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("http://ad.example/b", outside.getDataString());
		// The hideToolsBar command hides the toolbar; performClick ignores visibility, so button 4
		// still finishes the activity.
		page("o2o://hideToolsBar:");
		assertEquals(View.GONE, toolbar.getVisibility());
		tap(4);
		assertTrue(browser.isFinishing());

		// Type 3 loads nothing in the web view and sends the URL straight to an outside activity.
		open("http://ad.example/c", 3);
		assertNull(shadowOf(web).getLastLoadedUrl());
		assertEquals("http://ad.example/c", shadowOf(browser).getNextStartedActivity().getDataString());
	}

	/** Android's media scanner: it answers a scan with a URI of the file. Robolectric has none. */
	public static final class MediaScanner extends ContentProvider {
		/**
		 * Answers any call with the path turned into a file URI under EXTRA_STREAM; the method
		 * name is not checked.
		 */
		public Bundle call(String method, String path, Bundle extras) {
			Bundle answer = new Bundle();
			answer.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return answer;
		}
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** The page asks for a photo; the camera leaves the given bytes in the file it was handed. */
	void shoot(byte[] photo) throws Exception {
		// The shoot command must start ACTION_IMAGE_CAPTURE for result with request code 101 and
		// an EXTRA_OUTPUT file.
		page("o2o://shoot");
		IntentForResult camera = shadowOf(browser).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(101, camera.requestCode);
		File file = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		if (photo == null) {
			// A directory under the photo's name leaves a path that exists but can't be read as a
			// photo.
			file.delete();
			file.mkdir(); // a photo the SDK can't read
		} else
			Files.write(file.toPath(), photo);
		// RESULT_OK with the camera intent and no data, as a camera that wrote to EXTRA_OUTPUT
		// answers.
		shadowOf(browser).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	@Test
	public void recognizedPhotoIsRecordedAndItsPageLoaded() throws Exception {
		// Registered under the media authority so the SDK's scan call on the photo gets a URI
		// back.
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		open("http://ad.example/a", 1);
		// The photo is the four bytes of the text Cola, and the same text is expected back as the
		// recognised name.
		shoot("Cola".getBytes());
		// The upload carries the advertId extra as id, plus the platform, the OS version and an
		// imsi field.
		JSONObject upload = awaitBody("/upload_capture", "id", "ad-9");
		assertEquals("Android", upload.getString("type"));
		assertEquals(android.os.Build.VERSION.RELEASE, upload.getString("version"));
		assertTrue(upload.has("imsi"));
		// The recognised name is appended to the scan path and loaded in the web view.
		waitUntil(() -> "http://ad.example/scan/Cola".equals(shadowOf(web).getLastLoadedUrl()));
		// log_type 4 is logged on recognition, with the name under url.
		assertEquals("Cola", awaitBody("/record_shanpai_info", "log_type", 4).getString("url"));
	}

	@Test
	public void unrecognizedPhotoOrFailedUploadRunsCaptureFailure() throws Exception {
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		open("http://ad.example/a", 1);
		// An empty photo and an unreadable one must each end in captureFailure and exactly one log
		// with log_type 5.
		for (byte[] photo : new byte[][] { new byte[0], null }) {
			// Counted before each shot, so the wait below looks for exactly one new log.
			int logs = backend.bodies("/record_shanpai_info").size();
			shoot(photo);
			waitUntil(() -> "javascript:captureFailure()".equals(shadowOf(web).getLastLoadedUrl()));
			waitUntil(() -> backend.bodies("/record_shanpai_info").size() == logs + 1);
			assertEquals(5, backend.bodies("/record_shanpai_info").get(logs).getInt("log_type"));
			web.loadUrl("about:blank"); // so that the next captureFailure() shows
		}
		// Only one of the two shots reaches the upload path; the other fails before anything is
		// sent.
		assertEquals(1, backend.bodies("/upload_capture").size());
	}

	/**
	 * DownloadManager on a device where this app (target 22) keeps legacy storage: any folder of the
	 * external storage. Robolectric's takes standard folders only and resolves under "/".
	 */
	@Implements(DownloadManager.Request.class)
	public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
		@RealObject DownloadManager.Request request;

		@Implementation
		protected DownloadManager.Request setDestinationInExternalPublicDir(String folder, String name) {
			File dir = new File(Environment.getExternalStorageDirectory(), folder);
			dir.mkdirs();
			setDestinationFromBase(dir, name);
			// Returns the real request so chained setters keep working on it.
			return request;
		}
	}

	/** Android tells the SDK that a download has finished, successfully or not. */
	void finish(long id, int status) {
		DownloadManager downloads = (DownloadManager) browser.getSystemService(Context.DOWNLOAD_SERVICE);
		// The status is set on the shadow request before the receiver runs, so the receiver reads
		// it when it looks the download up.
		shadowOf(shadowOf(downloads).getRequest(id)).setStatus(status);
		Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
		// The receiver is called directly with the completion intent rather than through a
		// broadcast.
		new DownloadCompleteReceiver().onReceive(browser.getApplication(), done);
	}

	@Test
	@Config(shadows = LegacyStorageRequest.class)
	public void pageDownloadGoesToTheSdkFolderThenToTheInstallerOrIsRemoved() throws Exception {
		open("http://ad.example/a", 1);
		// The command carries the URL percent-encoded, then the title; the request must hold the
		// decoded URL.
		page("o2o://downloadWithAddress:/http%3A%2F%2Fx.example%2Fgame.apk:/Game");
		DownloadManager downloads = (DownloadManager) browser.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
		assertEquals("http://x.example/game.apk", request.getUri().toString());
		assertEquals("Game", request.getTitle().toString());
		// The file goes to the OTOSDK folder under AdFileUtils.getBaseDir and keeps the name from
		// the URL.
		File apk = new File(AdFileUtils.getBaseDir() + "/OTOSDK/game.apk");
		assertEquals(apk, new File(request.getDestination().getPath()));

		// A successful download opens the installer on the same file with the package archive MIME
		// type.
		finish(0, DownloadManager.STATUS_SUCCESSFUL);
		Intent installer = shadowOf(browser.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(request.getDestination(), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());

		// Without a title segment the command still queues request 1; when it fails, it is removed
		// from DownloadManager and nothing is started.
		page("o2o://downloadWithAddress:/http%3A%2F%2Fx.example%2Fmap.apk");
		finish(1, DownloadManager.STATUS_FAILED);
		assertNull(shadowOf(downloads).getRequest(1));
		assertNull(shadowOf(browser.getApplication()).getNextStartedActivity());
	}
}
