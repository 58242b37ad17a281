package com.quabenia.rwaiter.impl;

import com.quabenia.rwaiter.bean.DishInfo;

/**
 * The int is a quantity, a change of +1/-1 or 0, depending on the caller.
 */
public interface IDishCallBack {
	void onSuccess(DishInfo dish, int quantity);
}
