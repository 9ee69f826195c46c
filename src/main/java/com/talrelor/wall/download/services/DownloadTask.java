/*
 * Downloads one URL into a file on a background thread, resuming from the file's current length
 * with an HTTP Range request. DownloadTaskManager creates and dispatches it; stop sets the
 * inherited cancel flag that the copy loop checks after every read, and the progress, finish and
 * cancel callbacks report back to the manager. currentSize, totalSize and error are volatile
 * because the worker thread writes them while the main thread reads them.
 */
package com.talrelor.wall.download.services;

import com.talrelor.wall.download.error.DownloadCancelledException;
import com.talrelor.wall.download.error.DownloadFailedException;
import com.talrelor.wall.download.interceptor.DownloadHttpClient;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 下载任务: 把一个 URL 下载到文件, 已有部分文件时断点续传。
 * 失败时 getError 给出原因: 网络错误为 IOException, 取消为 DownloadCancelledException,
 * 文件写不了为 DownloadFailedException。
 */
public class DownloadTask extends ManagedAsyncTask {

	// 两次进度通知的最小间隔(毫秒)
	private static final long PROGRESS_INTERVAL = 300;

	final String url;
	private final File file;
	private final DownloadTaskExtra extra;
	private final DownloadTaskManager manager;
	private volatile long currentSize;
	/**
	 * Stays -1 until a response arrives, and again when the server sends no length.
	 */
	private volatile long totalSize = -1;
	private volatile Throwable error;
	// 停止时是否删除已下载的部分
	private volatile boolean discard;

	DownloadTask(DownloadTaskManager manager, String url, File file, DownloadTaskExtra extra) {
		this.manager = manager;
		this.url = url;
		this.file = file;
		this.extra = extra;
	}

	public DownloadTaskExtra getExtra() {
		return extra;
	}

	public File getFile() {
		return file;
	}

	public long getCurrentSize() {
		return currentSize;
	}

	/** 文件总大小, 未知时为 -1 */
	public long getTotalSize() {
		return totalSize;
	}

	/** 失败原因, 成功时为 null */
	public Throwable getError() {
		return error;
	}

	/**
	 * 停止任务(暂停或取消); discard 为 true 时删除部分文件, 不能再续传
	 */
	void stop(boolean discard) {
		// discard is set before the cancel flag, so once the worker sees the flag its finally
		// block already knows whether to delete the file.
		this.discard = discard;
		mCancelled.set(true);
		// Deleting here also covers a task that never ran; the worker deletes again on exit in
		// case it was still writing.
		if (discard)
			file.delete();
	}

	@Override
	protected Object doInBackground() {
		try {
			// 同一文件同时只由一个任务写(暂停后马上继续时, 旧任务可能还没退出)
			synchronized (file.getAbsolutePath().intern()) {
				download();
			}
		} catch (Exception e) {
			// Every exception, cancellation included, is kept as the error and not rethrown, so
			// the return value is null only on success.
			error = e;
		} finally {
			if (discard)
				file.delete();
		}
		return error;
	}

	private void download() throws IOException, DownloadCancelledException, DownloadFailedException {
		checkCancelled();
		File dir = file.getParentFile();
		// mkdirs returns false when the folder already exists, so only a false result with no
		// directory in place counts as failure.
		if (dir != null && !dir.mkdirs() && !dir.isDirectory())
			throw new DownloadFailedException("Cannot create folder " + dir);
		// length() is 0 for a file that doesn't exist, so a fresh download sends no Range header;
		// with 1000 bytes on disk the header reads bytes=1000-.
		long start = file.length();
		HttpGet get = new HttpGet(url);
		if (start > 0)
			get.addHeader("Range", "bytes=" + start + "-");
		DownloadHttpClient client = new DownloadHttpClient();
		try {
			HttpResponse response = client.execute(get);
			int code = response.getStatusLine().getStatusCode();
			// 200 means the whole body is coming, so start drops to 0 and the file is rewritten
			// from the beginning; 206 keeps the offset; any other code fails as a network error.
			if (code == 200)
				start = 0; // 服务器不支持续传, 从头下载
			else if (code != 206)
				throw new IOException("HTTP " + code + " for " + url);
			HttpEntity entity = response.getEntity();
			long length = entity == null ? -1 : entity.getContentLength();
			// Example: resuming at 1000 with a Content-Length of 500 gives a total of 1500; an
			// unknown length keeps -1.
			totalSize = length < 0 ? -1 : start + length;
			currentSize = start;
			OutputStream out;
			try {
				// Appends only when resuming, so a 200 response truncates the old partial file.
				out = new FileOutputStream(file, start > 0);
			} catch (IOException e) {
				throw new DownloadFailedException("Cannot write " + file + ": " + e.getMessage());
			}
			try {
				if (entity != null)
					copy(entity.getContent(), out);
			} finally {
				out.close();
			}
			// A short body fails but leaves the partial file, so a later task can resume where the
			// connection dropped.
			if (totalSize >= 0 && currentSize < totalSize)
				throw new IOException("Connection closed at " + currentSize + " of " + totalSize + " bytes");
			// After a full copy the total becomes the bytes written, which also fills in a length
			// the server never sent; this last progress update is not throttled.
			totalSize = currentSize;
			publishProgress();
		} finally {
			// 关闭连接, 不再读剩下的内容
			client.getConnectionManager().shutdown();
		}
	}

	private void copy(InputStream in, OutputStream out)
			throws IOException, DownloadCancelledException, DownloadFailedException {
		byte[] buffer = new byte[8192];
		// Milliseconds from nanoTime, which does not jump when the wall clock changes.
		long lastTime = System.nanoTime() / 1000000;
		int n;
		while ((n = in.read(buffer)) != -1) {
			// Checked after each read, so a stop takes effect within one 8 KB block and the block
			// just read is never written.
			checkCancelled();
			try {
				out.write(buffer, 0, n);
			} catch (IOException e) {
				throw new DownloadFailedException("Cannot write " + file + ": " + e.getMessage());
			}
			currentSize += n;
			long now = System.nanoTime() / 1000000;
			// At most one update per 300 ms: with reads finishing at 120, 310 and 400 ms after the
			// start, only the one at 310 publishes.
			if (now - lastTime >= PROGRESS_INTERVAL) {
				lastTime = now;
				publishProgress();
			}
		}
	}

	private void checkCancelled() throws DownloadCancelledException {
		if (mCancelled.get())
			throw new DownloadCancelledException();
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		// Hands over the task itself rather than the values, so observers read the latest sizes
		// from it.
		manager.onProgress(this);
	}

	@Override
	protected void onPostExecute(Object result) {
		// false marks a normal end; the manager then reports success or failure by whether
		// getError is null.
		manager.onFinished(this, false);
	}

	@Override
	protected void onCancelled() {
		// true makes the manager drop the task without telling any observer.
		manager.onFinished(this, true);
	}
}
