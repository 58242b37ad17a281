/*
 * Stand-in for the outside library class of the same name (not served by any registry),
 * written for this project from its callers.
 */
package com.giusy.component;

import android.content.Context;

public class Component {

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
