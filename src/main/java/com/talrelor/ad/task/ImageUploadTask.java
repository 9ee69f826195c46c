/*
 * Turns a params map into a JSON POST and the answer into a ScanResponse. Every entry except
 * captrueImagePath is sent as a string; the file at that path is read whole and Base64-encoded
 * under "image". Each upload runs on its own new thread, and only the result crosses back, as
 * handler message 1. Any exception in send() becomes code -1 with FAILURE_MESSAGE, so a failure
 * still produces a message.
 */
package com.talrelor.ad.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.widget.Toast;

import com.talrelor.ad.model.ScanInfo;
import com.talrelor.ad.util.AdLogger;
import com.talrelor.wall.net.HttpPoster;
import com.talrelor.wall.net.HttpResult;
import com.talrelor.wall.net.ResultStatus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts the captured image (Base64 under "image") and the other params to the ad server on its own
 * thread, and hands the answer to the handler as message 1 (obj = ScanResponse).
 */
public final class ImageUploadTask implements ImageUploader {
	private static final String UPLOAD_URL = "http://ad.example/upload_capture";
	private static final String FAILURE_MESSAGE = "图片上传失败，请重试";

	private final Activity activity;
	private final Handler handler;

	public ImageUploadTask(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public final void showMessage(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void upload(final HashMap<String, Object> params) {
		// Each call starts its own thread, so two uploads can run at once and their messages may
		// arrive in either order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage(1, send(params));
				handler.sendMessage(msg);
			}
		}).start();
	}

	private static ScanResponse send(HashMap<String, Object> params) {
		ScanResponse result = new ScanResponse();
		try {
			JSONObject body = new JSONObject();
			String imagePath = null;
			for (Map.Entry<String, Object> e : params.entrySet()) {
				// The key must match exactly. Without it imagePath stays null, and FileInputStream
				// throws NullPointerException, which ends in the failure result. Other values go
				// through String.valueOf, so Integer 7 is sent as "7" and null as "null".
				if ("captrueImagePath".equals(e.getKey()))
					imagePath = String.valueOf(e.getValue());
				else
					body.put(e.getKey(), String.valueOf(e.getValue()));
			}
			// NO_WRAP keeps the Base64 text on one line inside the JSON string.
			body.put("image", Base64.encodeToString(readFile(imagePath), Base64.NO_WRAP));

			HttpResult response = HttpPoster.post(UPLOAD_URL, body.toString().getBytes("UTF-8"));
			AdLogger.log("upload capture--" + response.body);
			// Any status other than SUCCESS is thrown with the body as its message, so it ends in
			// the same -1 result as a parse error.
			if (response.status != ResultStatus.SUCCESS)
				throw new Exception(response.body);

			// {"code":int,"message":String,"data":{"scanInfos":[{"text":String},...]}}
			JSONObject json = new JSONObject(response.body);
			ArrayList<ScanInfo> scanInfos = new ArrayList<ScanInfo>();
			// Missing data or scanInfos gives an empty list, not an error. Only a missing or
			// non-int code throws, and a missing message becomes "".
			JSONObject data = json.optJSONObject("data");
			JSONArray array = data == null ? null : data.optJSONArray("scanInfos");
			for (int i = 0; array != null && i < array.length(); i++) {
				ScanInfo info = new ScanInfo();
				info.setText(array.getJSONObject(i).optString("text"));
				scanInfos.add(info);
			}
			result.code = json.getInt("code");
			result.message = json.optString("message");
			result.data.put("scanInfos", scanInfos);
		} catch (Exception e) {
			e.printStackTrace();
			// A fresh ScanResponse drops anything set before the failure, and its data has no
			// scanInfos key.
			result = new ScanResponse();
			result.code = -1;
			result.message = FAILURE_MESSAGE;
		}
		return result;
	}

	private static byte[] readFile(String path) throws Exception {
		// Reads in 8 KB chunks until read() returns -1. The stream is closed in finally even when
		// a read throws.
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
