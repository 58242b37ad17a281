package com.quabenia.rwaiter.http;

import java.io.IOException;

import okhttp3.Request;

/**
 * Answer of an OkHttpEngine call, always delivered on the main thread.
 */
public interface ResultCallBack {
	void onError(Request request, Exception e);

	/**
	 * @param code the HTTP status code
	 * @param body the response text (for a download, the path of the written file)
	 */
	void onResponse(int code, String body) throws IOException;
}
