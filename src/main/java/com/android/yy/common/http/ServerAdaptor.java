/*
 * Runs each HTTP GET or POST on its own new thread and hands the body or the error text to a
 * listener on the main thread. One shared instance keeps the application context. getServerUrl
 * uses that context before every request to read an optional server override from preferences.
 */
package com.android.yy.common.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求：在子线程中访问接口，结果交给主线程的 ServiceSyncListener。
 * 设置 SharedPreferences "server" 的 "url"（如 http://127.0.0.1:8080）后，
 * 请求发往该地址，保留原地址的路径。
 */
public class ServerAdaptor {

	private static ServerAdaptor instance;
	private Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized ServerAdaptor getInstance(Context context) {
		if (instance == null) {
			instance = new ServerAdaptor();
		}
		// Holds the application context rather than the caller's activity, so the singleton keeps
		// no activity alive; every call overwrites it.
		instance.context = context.getApplicationContext();
		return instance;
	}

	public void doGetAction(String url, ServiceSyncListener listener) {
		request("GET", url, null, listener);
	}

	public void doPostAction(String url, String json, ServiceSyncListener listener) {
		request("POST", url, json, listener);
	}

	/** 按设置替换地址的协议和主机 */
	String getServerUrl(String url) throws Exception {
		String server = context.getSharedPreferences("server", Context.MODE_PRIVATE).getString("url", "");
		return server.equals("") ? url : server + new URL(url).getFile();
	}

	private void request(final String method, final String url, final String json,
			final ServiceSyncListener listener) {
		// A new thread per request, with no queue or cancellation, so a callback can arrive after
		// the caller has gone away.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result;
				boolean success = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(getServerUrl(url)).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					conn.setRequestMethod(method);
					// Only POST passes a body; a null json sends neither a body nor a content
					// type.
					if (json != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(json.getBytes("UTF-8"));
						out.close();
					}
					// HttpURLConnection throws here on 4xx and 5xx statuses, so those replies
					// reach onError with the exception message.
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					// Copies in 4 KB chunks until read returns -1 at the end of the stream.
					for (int n; (n = in.read(buffer)) != -1;) {
						body.write(buffer, 0, n);
					}
					in.close();
					result = body.toString("UTF-8");
					success = true;
				} catch (Exception e) {
					// String.valueOf turns a null message into the text "null", so onError never
					// receives null.
					result = String.valueOf(e.getMessage());
				}
				// Copied into final locals so the inner Runnable can capture them.
				final String answer = result;
				final boolean ok = success;
				// Posting to the main looper lets listeners update views directly.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							listener.onSuccess(answer);
						} else {
							listener.onError(answer);
						}
					}
				});
			}
		}).start();
	}
}
