/*
 * Sends a byte array as the body of an HTTP request and wraps the outcome in an HttpResult. post
 * writes the body and checks the status code. It then passes the connection to readEntity, which
 * packs the response stream and headers into an Apache entity. A 200 response gives SUCCESS with
 * the body as text; any other code or any exception gives FAILURE with a fixed message.
 */
package com.talrelor.wall.net;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicStatusLine;
import org.apache.http.util.EntityUtils;

public final class HttpPoster {
	public static HttpResult post(String url, byte[] content) {
		HttpResult result = null;
		try {
			URL getUrl = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) getUrl.openConnection();
			// Connecting and reading each give up after 10 seconds, and a timeout surfaces as an
			// exception and so as FAILURE.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setUseCaches(false);
			connection.setDoInput(true);
			// Turning on output and then writing to getOutputStream makes HttpURLConnection send
			// the request as a POST.
			connection.setDoOutput(true);
			DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
			outputStream.write(content);
			outputStream.close();
			ProtocolVersion pv = new ProtocolVersion("HTTP", 1, 1);
			// A code of -1 means the reply could not be read as HTTP. Throwing here routes it to
			// the catch block, which returns a FAILURE result.
			if (connection.getResponseCode() == -1) {
				throw new IOException("Could not retrieve response code from HttpUrlConnection.");
			}
			StatusLine statusLine = new BasicStatusLine(pv, connection.getResponseCode(), connection.getResponseMessage());
			HttpEntity entity = readEntity(connection);
			if (statusLine.getStatusCode() == 200) {
				result = new HttpResult(ResultStatus.SUCCESS, EntityUtils.toString(entity));
			} else {
				connection.disconnect();
				result = new HttpResult(ResultStatus.FAILURE, "--\u7cfb\u7edf\u8fd4\u56de\u5931\u8d25\uff0c\u8bf7\u60a8\u7a0d\u540e\u518d\u8bd5\u3002");
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = new HttpResult(ResultStatus.FAILURE, "\u8bf7\u6c42\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u662f\u5426\u6709\u7f51\u7edc" + e.getMessage());
		}
		return result;
	}

	/**
	 * getInputStream throws for error status codes, so the error stream is used instead and the
	 * entity still holds the server's reply. The content length is -1 when the server does not
	 * report one.
	 */
	private static HttpEntity readEntity(HttpURLConnection connection) {
		BasicHttpEntity entity = new BasicHttpEntity();
		InputStream in;
		try {
			in = connection.getInputStream();
		} catch (IOException e) {
			in = connection.getErrorStream();
		}
		entity.setContent(in);
		entity.setContentLength(connection.getContentLength());
		entity.setContentEncoding(connection.getContentEncoding());
		entity.setContentType(connection.getContentType());
		return entity;
	}
}
