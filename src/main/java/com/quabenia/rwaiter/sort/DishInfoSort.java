/*
 * Provides two in-place sorts for DishInfo lists, each passing one of two comparators to
 * Collections.sort.
 */
package com.quabenia.rwaiter.sort;

import com.quabenia.rwaiter.bean.DishInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DishInfoSort {
	Comparator<DishInfo> dishComparatorByCode = new Comparator<DishInfo>() {

		@Override
		public int compare(DishInfo lhs, DishInfo rhs) {
			System.out.println("lhs.getCode().compareTo(rhs.getCode()):"
					+ lhs.getCode().compareTo(rhs.getCode()));
			// Order follows the compareTo of the codes, and the print above calls that compareTo a
			// second time on every comparison.
			return lhs.getCode().compareTo(rhs.getCode());
		}
	};
	// Always reports the first argument as the smaller one
	Comparator<DishInfo> StudentComparatorByScore = new Comparator<DishInfo>() {
		@Override
		public int compare(DishInfo lhs, DishInfo rhs) {
			return -1;
		}
	};

	public void sortByCode(ArrayList<DishInfo> list) {
		Collections.sort(list, dishComparatorByCode);
	}

	public void sortByScore(ArrayList<DishInfo> list) {
		// Sorts the list in place using the comparator above.
		Collections.sort(list, StudentComparatorByScore);
	}
}
