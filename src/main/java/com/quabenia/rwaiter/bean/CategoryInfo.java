/*
 * Holds one dish category row with its three names, image and a quantity, plus the dishes filed
 * under it for display.
 */
package com.quabenia.rwaiter.bean;

import java.util.ArrayList;

/**
 * A dish category (CpflCode). fList starts empty and is filled by the picture menu.
 */
public class CategoryInfo {
	private String id;
	private String name;
	private String nameCn;
	private String nameEn;
	private String image;
	private int quantity;
	/**
	 * Has no setter, so getfList always hands back this one list and callers fill it in place.
	 */
	private ArrayList<DishInfo> fList = new ArrayList<DishInfo>();

	/**
	 * Chooses among the three names by Account.language through DishInfo.hhName.
	 */
	public String getHHName() {
		return DishInfo.hhName(name, nameCn, nameEn);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNameCn(String nameCn) {
		this.nameCn = nameCn;
	}

	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public ArrayList<DishInfo> getfList() {
		return fList;
	}
}
