/*
 * Callback that receives a parsed JSON object on success, or a failure with no details.
 */
package com.quabenia.rwaiter.impl;

import org.json.JSONObject;

public interface IJsonObjectCallBack {
	void onSuccess(JSONObject obj);

	void onFail();
}
