/*
 * Applies the app's selected and deselected looks to buttons. Settings menu buttons toggle
 * drawables, while table buttons toggle flat colours. Text turns white when selected and black
 * when not.
 */
package com.quabenia.rwaiter.utils;

import android.graphics.Color;
import android.widget.Button;

import com.quabenia.rwaiter.R;

public class Styles {

	/**
	 * The select and deselect methods set both the background and the text colour, so one call
	 * fully replaces the other's look.
	 */
	public static void btn_select(Button btn) {
		btn.setBackgroundResource(R.drawable.dialog_fragment_settings_menu_select);
		btn.setTextColor(Color.WHITE);
	}

	public static void btn_deselect(Button btn) {
		btn.setBackgroundResource(R.drawable.dialog_fragment_settings_menu_deselect);
		btn.setTextColor(Color.BLACK);
	}

	public static void table_btn_select(Button btn) {
		btn.setBackgroundColor(Color.parseColor("#9E9E9E"));
		btn.setTextColor(Color.WHITE);
	}

	public static void table_btn_deselect(Button btn) {
		btn.setBackgroundColor(Color.WHITE);
		btn.setTextColor(Color.BLACK);
	}
}
