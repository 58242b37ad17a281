/*
 * Runs the app's HTTP calls on one shared OkHttpClient. post sends form fields and download saves
 * the body to a file. Both enqueue the call so it runs on OkHttp's worker threads, and the body is
 * read there. The code with the text or file path, or else the error, then goes to the
 * ResultCallBack through a main-looper Handler. Callers therefore get their callbacks on the main
 * thread and must not block that thread waiting for them.
 */
package com.quabenia.rwaiter.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One OkHttpClient for the app. Requests run on OkHttp's threads; the answer is read there and
 * handed to the ResultCallBack on the main thread.
 */
public class OkHttpEngine {

	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	private static OkHttpEngine instance;
	private OkHttpClient client;
	private Handler handler;

	private OkHttpEngine() {
		client = new OkHttpClient();
		// Bound to the main looper, so posted callbacks run on the main thread whatever thread
		// made the request.
		handler = new Handler(Looper.getMainLooper());
	}

	public static OkHttpEngine getInstance(Context context) {
		if (instance == null) {
			instance = new OkHttpEngine();
		}
		return instance;
	}

	/**
	 * Form POST of the params. A null value is sent as "".
	 */
	public void post(String url, Map<String, String> params, final ResultCallBack callBack) {
		FormBody.Builder builder = new FormBody.Builder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
		}
		final Request request = new Request.Builder().url(url).post(builder.build()).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				sendError(request, e, callBack);
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					// The body is read in full here on the worker thread; every HTTP code, not
					// only success, goes to onResponse, so callers must check the code.
					sendResponse(response.code(), response.body().string(), callBack);
				} catch (IOException e) {
					sendError(request, e, callBack);
				}
			}
		});
	}

	/**
	 * GETs the url into dirPath/fileName; onResponse gets the code and the file's path.
	 */
	public void download(String url, final String dirPath, final String fileName, final ResultCallBack callBack) {
		final Request request = new Request.Builder().url(url).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				sendError(request, e, callBack);
			}

			@Override
			public void onResponse(Call call, Response response) {
				// FileOutputStream truncates an existing file of this name; if the directory does
				// not exist the open throws IOException, which goes to onError.
				File file = new File(dirPath, fileName);
				try {
					InputStream in = response.body().byteStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[4096];
					int len;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
					out.close();
					in.close();
					// Sent only after the whole body has been copied in 4096-byte chunks.
					sendResponse(response.code(), file.getAbsolutePath(), callBack);
				} catch (IOException e) {
					sendError(request, e, callBack);
				}
			}
		});
	}

	private void sendError(final Request request, final Exception e, final ResultCallBack callBack) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onError(request, e);
			}
		});
	}

	private void sendResponse(final int code, final String body, final ResultCallBack callBack) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					callBack.onResponse(code, body);
				} catch (IOException e) {
					// An IOException from the callback is printed and dropped; it does not reach
					// onError.
					e.printStackTrace();
				}
			}
		});
	}
}
