/*
 * Stand-in for the outside library class of the same name (not served by any registry),
 * written for this project from its callers.
 */
package com.giusy.component.swipemenulistview;

/**
 * Fills the menu of a row when the row is swiped open.
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
