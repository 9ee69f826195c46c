/*
 * Robolectric tests for the download service: commands are sent through `DownloadService.launch`,
 * then taken from the shadow's started-service queue and delivered to one service instance. Files
 * are served by the local backend, whose query sets the size, rate and break points, and are
 * written to the app's cache directory. One test checks how many downloads run at once, cancelling
 * and stopping all; the other checks that pausing keeps the partial file and that starting again
 * resumes from it. `getTaskCount` is static and counts both running and waiting tasks.
 */
package com.talrelor.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.talrelor.BackendTestBase;
import com.talrelor.wall.download.services.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;

public class DownloadServiceTest extends BackendTestBase {
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * One created service per test; every command is delivered to this instance.
	 */
	final ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();

	File file(String name) {
		return new File(app.getCacheDir(), name + ".apk");
	}

	/** The SDK sends the service a command; Android delivers it. */
	void command(int type, String name, String query) {
		// The `downloadType` number chooses the command, the `filePath` is the target file, and
		// the query tells the backend how to serve the file.
		Intent intent = new Intent().putExtra("downloadType", type).putExtra("filePath", file(name).getPath())
				.putExtra("url", "http://127.0.0.1:" + backend.port() + "/files/" + name + "?" + query);
		DownloadService.launch(app, intent);
		// `launch` only records a started service in Robolectric; this takes that intent and
		// delivers it as a start command.
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
	}

	@Test
	public void threeRunAtOnceTheOthersWaitCancelDropsOneAndStopAllEndsTheService() throws Exception {
		// 400000 bytes at 50000 a second take about 8 s, so all four downloads are still running
		// or waiting during the checks.
		String slow = "size=400000&rate=50000";
		for (String name : new String[] { "a", "b", "c", "d" })
			command(1, name, slow);
		waitUntil(() -> backend.hits("/files/") == 3);
		// 1.5 s later still only three have reached the server, so the fourth waits for a free
		// slot.
		Thread.sleep(1500);
		assertEquals(3, backend.hits("/files/"));
		assertEquals(4, DownloadService.getTaskCount());

		// Type 2 on "a" frees a slot: "d" starts, "a"'s partial file is deleted, and three tasks
		// remain.
		command(2, "a", slow);
		waitUntil(() -> backend.hits("/files/d") == 1);
		assertFalse(file("a").exists());
		assertEquals(3, DownloadService.getTaskCount());

		// Type 10 ends every task and the service stops itself.
		command(10, "", "");
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		assertEquals(0, DownloadService.getTaskCount());
	}

	@Test
	public void pauseKeepsThePartialFileAndStartResumesFromIt() throws Exception {
		// holds after 20000 bytes until released, breaks off after 290000 bytes a request:
		// only a download resumed from the partial file completes
		String query = "size=300000&holdAt=20000&breakAt=290000";
		final File file = file("p");
		command(1, "p", query);
		waitUntil(() -> file.length() == 20000);
		// The pause is sent while the server is holding at 20000 bytes, before the hold is
		// released.
		command(5, "p", query);
		backend.release();
		Thread.sleep(300);
		// 300 ms after the release the file is still 20000 bytes, so the paused download wrote
		// nothing more, and the file was kept.
		assertEquals(20000, file.length());

		// Each request breaks off after 290000 bytes, so 300000 bytes are reached only if this
		// request asks for the remaining 280000 from offset 20000.
		command(4, "p", query);
		waitUntil(() -> file.length() == 300000 && DownloadService.getTaskCount() == 0);
		byte[] bytes = Files.readAllBytes(file.toPath());
		// Each byte is its position modulo 251, so bytes written at a wrong offset after resuming
		// would not match.
		for (int i = 0; i < bytes.length; i++)
			assertEquals((byte) (i % 251), bytes[i]);
	}
}
