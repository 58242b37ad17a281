/*
 * Stand-in for the outside push library class of the same name (not served by any registry),
 * written for this project from its callers.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

	/** Broadcast action of a custom push message; EXTRA_MESSAGE holds its text, EXTRA_EXTRA its extras (JSON). */
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/**
	 * This install's id: a random UUID made on first use and kept in SharedPreferences.
	 */
	public static String getRegistrationID(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
		String id = sp.getString("registrationId", "");
		if (id.isEmpty()) {
			id = UUID.randomUUID().toString();
			sp.edit().putString("registrationId", id).commit();
		}
		return id;
	}
}
