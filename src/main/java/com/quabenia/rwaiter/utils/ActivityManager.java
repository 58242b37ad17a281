/*
 * Lazily creates one shared registry of activities. addActivity appends to it, and exit finishes
 * each registered activity not already finishing, then empties the list.
 */
package com.quabenia.rwaiter.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the opened activities so that exit() can close them all.
 */
public class ActivityManager {

	private static ActivityManager instance;

	private List<Activity> activityList = new ArrayList<Activity>();

	public static ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Clearing drops the references, so the static instance does not keep finished activities.
		activityList.clear();
	}
}
