/*
 * Stand-in for the outside library class of the same name (not served by any registry),
 * written for this project from its callers.
 */
package com.giusy.component;

public interface ICallBack {

	void onSuccess();
}
