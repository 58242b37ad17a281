/*
 * Lazily creates one shared CallBack on the first getInstance call and holds a single listener,
 * which each setCallBacker call replaces.
 */
package com.quabenia.rwaiter.callback;

public class CallBack {
	public static CallBack instance;
	public CallBacker callBacker;
	public interface CallBacker<T> {
		void onCallBack(T t, String code);
	}

	public static CallBack getInstance() {
		if (instance == null) {
			instance = new CallBack();
		}
		return instance;
	}

	public <T> void setCallBacker(CallBacker<T> callBacker) {
		this.callBacker = callBacker;
	}
}
