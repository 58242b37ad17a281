package com.quabenia.rwaiter.impl;

import java.util.ArrayList;

/**
 * The list is a raw type: implementations declare onSuccess(ArrayList).
 */
public interface IArrayListCallBack {
	@SuppressWarnings("rawtypes")
	void onSuccess(ArrayList list);

	void onFail();
}
