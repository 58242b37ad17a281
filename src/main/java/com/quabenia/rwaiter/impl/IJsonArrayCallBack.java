/*
 * Callback that receives a parsed JSON array on success, or a failure with no details.
 */
package com.quabenia.rwaiter.impl;

import org.json.JSONArray;

public interface IJsonArrayCallBack {
	void onSuccess(JSONArray array);

	void onFail();
}
