package com.quabenia.rwaiter.bean;

import java.util.ArrayList;

/**
 * A plain holder for a printer's settings. The setters check no ranges, so any int is stored as
 * given.
 */
public class PrintInfo {
	private String id;
	private String cpidno;
	private String name;
	private String ip;
	private int port;
	/**
	 * Only 0 and 1 are listed; a value outside them is stored and returned unchanged.
	 */
	private int isEnable; //0关闭 1开启
	private int printLanguage;//0 简体中文 1 繁体 2英语
	private int pFirst; //第一顺位 厨房打印 默认
	/**
	 * The second print position; pFirst, pSecond and pThird are separate ints, and nothing here
	 * keeps them distinct.
	 */
	private int pSecond;
	private int pThird;
	private int paperWith;//0 58mm 1 80mm
	private int fontsize;//0 标准字号 1 倍高 2 倍宽 3 大字体 4 倍高倍宽
	/**
	 * This uses the same code table as fontsize but is set and read on its own.
	 */
	private int fontPropertySize; //0 标准字号 1 倍高 2 倍宽 3 大字体 4 倍高倍宽
	
	/**
	 * Null until setDishList is called.
	 */
	private ArrayList<DishInfo> dishList;

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the cpidno
	 */
	public String getCpidno() {
		return cpidno;
	}

	/**
	 * @param cpidno
	 *            the cpidno to set
	 */
	public void setCpidno(String cpidno) {
		this.cpidno = cpidno;
	}

	/**
	 * @return the ip
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * @param ip
	 *            the ip to set
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * @return the port
	 */
	public int getPort() {
		return port;
	}

	/**
	 * @param port
	 *            the port to set
	 */
	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the isEnable 0关闭 1开启
	 */
	public int getIsEnable() {
		return isEnable;
	}

	/**
	 * @param isEnable
	 *            the isEnable to set 0关闭 1开启
	 */
	public void setIsEnable(int isEnable) {
		this.isEnable = isEnable;
	}

	/**
	 * @return the printLanguage 0 简体中文 1 繁体 2英语
	 */
	public int getPrintLanguage() {
		return printLanguage;
	}

	/**
	 * @param printLanguage
	 *            the printLanguage to set 0 简体中文 1 繁体 2英语
	 */
	public void setPrintLanguage(int printLanguage) {
		this.printLanguage = printLanguage;
	}

	/**
	 * @return the pFirst
	 */
	public int getpFirst() {
		return pFirst;
	}

	/**
	 * @param pFirst
	 *            the pFirst to set
	 */
	public void setpFirst(int pFirst) {
		this.pFirst = pFirst;
	}

	/**
	 * @return the pSecond
	 */
	public int getpSecond() {
		return pSecond;
	}

	/**
	 * @param pSecond
	 *            the pSecond to set
	 */
	public void setpSecond(int pSecond) {
		this.pSecond = pSecond;
	}

	/**
	 * @return the pThird
	 */
	public int getpThird() {
		return pThird;
	}

	/**
	 * @param pThird
	 *            the pThird to set
	 */
	public void setpThird(int pThird) {
		this.pThird = pThird;
	}

	/**
	 * @return the paperWith 0 58mm 1 80mm
	 */
	public int getPaperWith() {
		return paperWith;
	}

	/**
	 * @param paperWith
	 *            the paperWith to set 0 58mm 1 80mm
	 */
	public void setPaperWith(int paperWith) {
		this.paperWith = paperWith;
	}

	/**
	 * @return the fontsize 0 标准字号 1 倍高 2 倍宽 3 大字体 4 倍高倍宽
	 */
	public int getFontsize() {
		return fontsize;
	}

	/**
	 * @param fontsize
	 *            the fontsize to set 0 标准字号 1 倍高 2 倍宽 3 大字体 4 倍高倍宽
	 */
	public void setFontsize(int fontsize) {
		this.fontsize = fontsize;
	}

	/**
	 * @return the dishList
	 */
	public ArrayList<DishInfo> getDishList() {
		// Returns the stored list itself, so changes made by the caller show up in this object.
		return dishList;
	}

	/**
	 * @param dishList
	 *            the dishList to set
	 */
	public void setDishList(ArrayList<DishInfo> dishList) {
		// The list is kept by reference, not copied; later changes by the caller are visible here.
		this.dishList = dishList;
	}

	/**
	 * @return the fontPropertySize 0 标准字号 1 倍高 2 倍宽 3 大字体 4 倍高倍宽
	 */
	public int getFontPropertySize() {
		return fontPropertySize;
	}

	/**
	 * @param fontPropertySize
	 *            the fontPropertySize to set 0 标准字号 1 倍高 2 倍宽 3 大字体 4 倍高倍宽
	 */
	public void setFontPropertySize(int fontPropertySize) {
		this.fontPropertySize = fontPropertySize;
	}
}
