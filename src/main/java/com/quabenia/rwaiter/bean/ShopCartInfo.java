package com.quabenia.rwaiter.bean;

import java.util.ArrayList;

public class ShopCartInfo {
	/**
	 * The count is held as a String, so callers must parse it before doing arithmetic.
	 */
	private String count;
	private String mealTime;
	private ArrayList<DishInfo> dList;
	/**
	 * @return the count
	 */
	public String getCount() {
		return count;
	}
	/**
	 * @param count the count to set
	 */
	public void setCount(String count) {
		this.count = count;
	}
	/**
	 * @return the mealTime
	 */
	public String getMealTime() {
		return mealTime;
	}
	/**
	 * @param mealTime the mealTime to set
	 */
	public void setMealTime(String mealTime) {
		this.mealTime = mealTime;
	}
	/**
	 * @return the dList
	 */
	public ArrayList<DishInfo> getdList() {
		return dList;
	}
	/**
	 * @param dList the dList to set
	 */
	public void setdList(ArrayList<DishInfo> dList) {
		// The list is stored by reference, not copied.
		this.dList = dList;
	}

}
