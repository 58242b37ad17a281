/*
 * Stand-in for the outside library class of the same name (not served by any registry),
 * written for this project from its callers.
 */
package com.giusy.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * A small progress dialog shown while a request runs.
 */
public class IndicatorView extends Dialog {

	public IndicatorView(Context context) {
		super(context);
		ProgressBar progressBar = new ProgressBar(context);
		setContentView(progressBar);
		setCanceledOnTouchOutside(false);
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	public void start() {
		if (!isShowing()) {
			show();
		}
	}

	public void stop() {
		if (isShowing()) {
			dismiss();
		}
	}
}
