/*
 * Holds one table tile's data. TableDao.getTableList fills id, number, people, status and token
 * from the desk table and the server's open-table map. The amount, guest counts and times come
 * from setters that the DAO does not call.
 */
package com.quabenia.rwaiter.bean;

/**
 * A table (or a takeaway order) as shown on a tile: the menu database gives id, number and people,
 * the server's open tables give token, amount, guests and times.
 */
public class TableInfo {
	private String id;
	/**
	 * Used as the key into the open-table map in TableDao.getTableList and passed as the DeskId to
	 * TableDao.getTablePeople.
	 */
	private String number;//DeskId
	/**
	 * getTableList stores "" rather than null when the number has no open entry, so callers can
	 * test for an empty token without a null check.
	 */
	private String token;
	/**
	 * getTableList sets 0 for every desk row it reads.
	 */
	private int status;//0 空闲 1 开台
	private double amount;
	private int adult;
	private int child;
	/**
	 * Copied from the desk table's Seats column.
	 */
	private int people;//座位数
	private String menuid;
	private String xschdid;
	private String time;//yyyy-MM-dd HH:mm:ss
	private String takeTime;
	private String remark;
	private boolean check;
	private String layoutId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public int getAdult() {
		return adult;
	}

	public void setAdult(int adult) {
		this.adult = adult;
	}

	public int getChild() {
		return child;
	}

	public void setChild(int child) {
		this.child = child;
	}

	public int getPeople() {
		return people;
	}

	public void setPeople(int people) {
		this.people = people;
	}

	public String getMenuid() {
		return menuid;
	}

	public void setMenuid(String menuid) {
		this.menuid = menuid;
	}

	public void setXschdid(String xschdid) {
		this.xschdid = xschdid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTakeTime() {
		return takeTime;
	}

	public void setTakeTime(String takeTime) {
		this.takeTime = takeTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public void setLayoutId(String layoutId) {
		this.layoutId = layoutId;
	}
}
