/*
 * JUnit base for Robolectric tests that talk to the backend server: each test gets a fresh server,
 * the JVM's HTTP proxy settings point at its port, and it is stopped afterwards. The helpers drive
 * the main looper until a condition holds, wait for a request body to arrive, and set up package
 * manager and activity manager shadows so an app looks installed or in front.
 */
package com.talrelor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.Callable;

import standin.BackendServer;

/** Starts the backend stand-in for each test and points the SDK's hosts at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {
	protected BackendServer backend;

	@Before
	public void startBackend() throws Exception {
		// The port actually in use is read back through port() for the proxy setting below.
		backend = BackendServer.start(0);
		// Routing HTTP through this server as a proxy is how requests for the SDK's hosts reach
		// it.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/**
	 * Runs the main looper's queued tasks one at a time, so that no state between two of them is missed,
	 * until the condition holds; fails after ten seconds.
	 */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Ten-second deadline by wall clock, checked after every pass.
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			// One task per pass with the condition checked after each, so a state that a later
			// task would overwrite is still seen.
			if (!main.isIdle())
				main.runOneTask();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > deadline)
				fail("condition not met in time");
			// Sleeps only when nothing is queued, giving background threads time to post work;
			// while tasks remain it keeps going without pause.
			if (main.isIdle())
				Thread.sleep(20);
		}
	}

	/** The first body on that path with key == value; fails after ten seconds. */
	protected JSONObject awaitBody(String path, String key, Object value) {
		// Waits up to 10 000 ms; a null result means no matching body arrived, and the failure
		// names the path, key and value.
		JSONObject body = backend.await(path, key, value, 10000);
		assertNotNull(path + " never got " + key + "=" + value, body);
		return body;
	}

	/** Android has the app installed, with a launcher activity. */
	protected static void install(String pkg) {
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// Registers the activity first, then its MAIN and LAUNCHER filter, so launcher queries for
		// the package find it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	/** The app is the one in front. */
	protected static void toFront(String pkg) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Main");
		// A single running task whose top activity is in pkg, which is what AppUtils.isTopApp
		// reads through getRunningTasks(1).
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}
}
