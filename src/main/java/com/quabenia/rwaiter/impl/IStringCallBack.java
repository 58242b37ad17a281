/*
 * Callback that receives a text result on success, or a failure with no details.
 */
package com.quabenia.rwaiter.impl;

public interface IStringCallBack {
	void onSuccess(String str);

	void onFail();
}
