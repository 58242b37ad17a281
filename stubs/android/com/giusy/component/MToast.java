/*
 * Stand-in for the outside library class of the same name (not served by any registry),
 * written for this project from its callers.
 */
package com.giusy.component;

import android.content.Context;
import android.widget.Toast;

public class MToast {

	public static void makeText(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
