package com.quabenia.rwaiter.utils;

import android.content.Context;
import android.widget.EditText;

import com.giusy.component.Md5;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utils {

	/**
	 * Request token: the MD5 of Key followed by TimeStamp. The server checks it with the same rule.
	 */
	public static String makeToken(String key, String timeStamp) {
		return Md5.Encryptionmd5(key + timeStamp);
	}

	/**
	 * Language sent to the server: "zh", "en" or "it". Any other language counts as Italian.
	 */
	public static String getLang(Context context) {
		String lang = context.getResources().getConfiguration().locale.getLanguage();
		if (lang.equals("zh") || lang.equals("en")) {
			return lang;
		}
		return "it";
	}

	/**
	 * Two decimals with a dot, e.g. 12.5 gives "12.50", whatever the device locale.
	 */
	public static String stringToDealMoneyString(double money) {
		return String.format(Locale.US, "%.2f", money);
	}

	/**
	 * Now, as "yyyy-MM-dd HH:mm:ss" (meal time of a sent line, time on a ticket).
	 */
	public static String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/**
	 * Now, as "yyyy-MM-dd HH:mm:ss". TableListAdapter parses it back in that format.
	 */
	public static String getOpenTableTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/**
	 * Time passed from start to end (both "yyyy-MM-dd HH:mm:ss") as hours and minutes, e.g. "01:05".
	 */
	public static String getTimeExpend(String start, String end) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		try {
			long minutes = (f.parse(end).getTime() - f.parse(start).getTime()) / 60000;
			return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Now plus the given minutes, as "HH:mm" (the takeaway pick-up time, like the custom time).
	 */
	public static String addTime(int minutes) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, minutes);
		return new SimpleDateFormat("HH:mm", Locale.US).format(c.getTime());
	}

	/**
	 * Today's weekday: "1" Sunday ... "7" Saturday.
	 */
	public static String getWeek() {
		return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
	}

	public static String changeData(EditText editText) {
		return editText.getText().toString();
	}
}
