/*
 * Stand-in for the outside library class of the same name (not served by any registry),
 * written for this project from its callers.
 */
package com.giusy.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A question with confirm and cancel buttons; only confirm calls back.
 */
public class ConfirmDialog {

	public static void present(Context context, String message, final ICallBack callBack) {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						callBack.onSuccess();
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}
}
