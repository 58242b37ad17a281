/*
 * Holds one menu row, its ME_id with Italian, Chinese and English names, as mapped by
 * TableDao.getMenu.
 */
package com.quabenia.rwaiter.bean;

/**
 * A menu (ME_id) with its names.
 */
public class MenuInfo {
	private String id;
	private String name;
	private String nameCn;
	private String nameEn;

	/**
	 * Returns the name for Account.language, the Italian one unless the language is zh or en.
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
}
