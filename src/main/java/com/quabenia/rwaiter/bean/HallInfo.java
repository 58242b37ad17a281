package com.quabenia.rwaiter.bean;

/**
 * A hall of the restaurant (HallClassId) with its names and the prefix printed before a table
 * number.
 */
public class HallInfo {
	private String id;
	private String name;
	private String nameCn;
	private String nameEn;
	private String prefix;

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

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
}
