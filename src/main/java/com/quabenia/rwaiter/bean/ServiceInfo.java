package com.quabenia.rwaiter.bean;

/**
 * A service of a menu (a cover charge and the like). aQuantity and cQuantity are the adults and
 * children one unit stands for; quantity is the count picked on screen and starts at 0.
 */
public class ServiceInfo {
	private String id;
	private String name;
	private String nameCn;
	private String nameEn;
	private float iva;
	private double price;
	private int quantity;
	private int aQuantity;
	private int cQuantity;

	public String getHHName() {
		return DishInfo.hhName(name, nameCn, nameEn);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public float getIva() {
		return iva;
	}

	public void setIva(float iva) {
		this.iva = iva;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getaQuantity() {
		return aQuantity;
	}

	public void setaQuantity(int aQuantity) {
		this.aQuantity = aQuantity;
	}

	public int getcQuantity() {
		return cQuantity;
	}

	public void setcQuantity(int cQuantity) {
		this.cQuantity = cQuantity;
	}
}
