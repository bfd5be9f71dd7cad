/*
 * Stand-in for AndBase's AbHttpUtil (com.ab.http), which no registry serves: a real HTTP GET, or a
 * POST of form parameters, on a worker thread, the answer handed to the listener on the main thread.
 */
package com.ab.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AbHttpUtil {
	private int timeout = 10000;

	public static AbHttpUtil getInstance(Context context) {
		return new AbHttpUtil();
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void get(String url, AbStringHttpResponseListener listener) {
		request(url, null, listener);
	}

	public void post(String url, AbRequestParams params, AbStringHttpResponseListener listener) {
		request(url, params.toString(), listener);
	}

	private void request(final String url, final String form, final AbStringHttpResponseListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		final int timeout = this.timeout;
		new Thread() {
			@Override
			public void run() {
				int status = 0;
				String body = null;
				Throwable error = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(timeout);
					connection.setReadTimeout(timeout);
					if (form != null) {
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream request = connection.getOutputStream();
						request.write(form.getBytes("UTF-8"));
						request.close();
					}
					status = connection.getResponseCode();
					InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int len; in != null && (len = in.read(buffer)) != -1;) {
						out.write(buffer, 0, len);
					}
					body = out.toString("UTF-8");
					connection.disconnect();
				} catch (Exception e) {
					error = e;
				}
				final int code = status;
				final String content = body;
				final Throwable failure = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (failure == null && code >= 200 && code < 300) {
							listener.sendSuccessMessage(code, content);
						} else {
							listener.onFailure(code, content, failure);
						}
						listener.onFinish();
					}
				});
			}
		}.start();
	}
}
