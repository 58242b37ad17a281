/*
 * Stand-in for the outside library class of the same name (not served by any registry),
 * written for this project from its callers.
 */
package com.giusy.component.swipemenulistview;

import android.widget.BaseAdapter;

/**
 * An adapter that can tell which rows may be swiped open.
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {

	public boolean getSwipEnableByPosition(int position) {
		return true;
	}
}
