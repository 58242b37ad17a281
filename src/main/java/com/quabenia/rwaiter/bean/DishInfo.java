/*
 * Carries one dish through the app: MenuDao fills it from the dish table, and the same type stands
 * for cart and order lines. hhName holds the language rule that the beans' getHHName methods
 * delegate to, and it reads the static Account.language on each call, so names follow the current
 * sign-in. clone gives an independent copy for a new line, since every field is a primitive or an
 * immutable String.
 */
package com.quabenia.rwaiter.bean;

/**
 * One dish: a menu dish read from the menu database, a cart line or an order line from the server.
 * code, property, mealTime, operateType and idno start as "" so callers can compare them at once.
 */
public class DishInfo implements Cloneable {
	private String id;
	private String code = "";
	private int quantity;
	/**
	 * For a menu dish this is the dish table's Property column, which MenuDao.getDishPropertyList
	 * splits on commas into group ids; for an order line MenuDao.getPropertyInfo splits it into
	 * option flcodes.
	 */
	private String property = "";//菜单菜品: 属性组; 订单行: 选项flcode, 逗号分隔
	/**
	 * MenuDao.getDishList sets tPrice and sPrice both from the Price column, so they start equal
	 * for a menu dish.
	 */
	private double tPrice;
	private double sPrice;
	private double pPrice;
	private float iva;
	private double dAmount;
	private double discount;
	private double total;
	private String mealTime = "";//"" 未下单
	private String completeTime;
	private String djidno;
	/**
	 * Holds the dish's id_no; MenuDao.getDishList looks quantity up in productCountMap by this
	 * key.
	 */
	private String idno = "";
	/**
	 * Matched against category CpflCode to build category lists and to route lines to printers in
	 * MenuDao.getPrintDishList.
	 */
	private String flcode;//分类
	private String name;//意大利语
	private String nameCn;
	private String nameEn;
	private String imagePath;
	private String operateType = "";//"" 或 "hashtag"
	private String remark;
	private int orderQuantity;
	private int child;
	private int adult;

	/**
	 * The name in the language the user signed in with (Account.language): "zh" Chinese, "en"
	 * English, anything else the Italian name.
	 */
	static String hhName(String name, String nameCn, String nameEn) {
		// Constant-first equals keeps a null Account.language from throwing; that case falls
		// through to the Italian name.
		if ("zh".equals(Account.language)) {
			return nameCn;
		} else if ("en".equals(Account.language)) {
			return nameEn;
		}
		return name;
	}

	public String getHHName() {
		return hhName(name, nameCn, nameEn);
	}

	@Override
	public Object clone() {
		try {
			// Object.clone copies every field; CloneNotSupportedException cannot arise because the
			// class implements Cloneable.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public double gettPrice() {
		return tPrice;
	}

	public void settPrice(double tPrice) {
		this.tPrice = tPrice;
	}

	public void setsPrice(double sPrice) {
		this.sPrice = sPrice;
	}

	public double getpPrice() {
		return pPrice;
	}

	public void setpPrice(double pPrice) {
		this.pPrice = pPrice;
	}

	public float getIva() {
		return iva;
	}

	public void setIva(float iva) {
		this.iva = iva;
	}

	public void setdAmount(double dAmount) {
		this.dAmount = dAmount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public String getMealTime() {
		return mealTime;
	}

	public void setMealTime(String mealTime) {
		this.mealTime = mealTime;
	}

	public void setCompleteTime(String completeTime) {
		this.completeTime = completeTime;
	}

	public void setDjidno(String djidno) {
		this.djidno = djidno;
	}

	public String getIdno() {
		return idno;
	}

	public void setIdno(String idno) {
		this.idno = idno;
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

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getOrderQuantity() {
		return orderQuantity;
	}

	public void setOrderQuantity(int orderQuantity) {
		this.orderQuantity = orderQuantity;
	}

	public int getChild() {
		return child;
	}

	public void setChild(int child) {
		this.child = child;
	}

	public int getAdult() {
		return adult;
	}

	public void setAdult(int adult) {
		this.adult = adult;
	}
}
