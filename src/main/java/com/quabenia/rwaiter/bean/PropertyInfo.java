package com.quabenia.rwaiter.bean;

import java.util.ArrayList;

/**
 * A property group of a dish (with its options in list) or one option of a group. An option's
 * price is added to the dish price when it is checked.
 */
public class PropertyInfo {
	private String flcode;
	private String name;
	private String nameCn;
	private String nameEn;
	private double price;
	private int isSelect;//0 单选 1 多选
	private boolean check;
	private ArrayList<PropertyInfo> list = new ArrayList<PropertyInfo>();

	public String getHHName() {
		return DishInfo.hhName(name, nameCn, nameEn);
	}

	public String getFlcode() {
		return flcode;
	}

	public void setFlcode(String flcode) {
		this.flcode = flcode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameCn() {
		return nameCn;
	}

	public void setNameCn(String nameCn) {
		this.nameCn = nameCn;
	}

	public String getNameEn() {
		return nameEn;
	}

	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(int isSelect) {
		this.isSelect = isSelect;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public ArrayList<PropertyInfo> getList() {
		return list;
	}
}
