/*
 * Maps rows of the per-user SQLite menu database into the bean types. Every public method opens a
 * Cursor with rawQuery, maps each row and closes the cursor in finally. On any exception it logs
 * through Debug.out and returns what it built so far: a partial or empty list, or null, "" or the
 * default. The row mappers getProperty, TableDao.getMenu and TableDao.getHall read the cursor's
 * current row, so callers must move the cursor first. The caller owns the SQLiteDatabase and must
 * keep it open for the call.
 */
package com.quabenia.rwaiter.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quabenia.rwaiter.bean.CategoryInfo;
import com.quabenia.rwaiter.bean.DishInfo;
import com.quabenia.rwaiter.bean.HallInfo;
import com.quabenia.rwaiter.bean.MenuInfo;
import com.quabenia.rwaiter.bean.PrintInfo;
import com.quabenia.rwaiter.bean.PropertyInfo;
import com.quabenia.rwaiter.utils.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Reads dishes, categories, properties, menus, halls and printers from the per-user menu database
 * (tables dish, menu_dish, category, property_group, property, menu, hall, printer,
 * printer_category).
 */
public class MenuDao {
	/**
	 * Both menu-dish queries append to this; its one placeholder is the menu id, so the argument
	 * for any further placeholder must come after the menu id.
	 */
	private static final String MENU_DISH_SQL = "select d.* from dish d, menu_dish m where m.dish_id = d.id and m.ME_id = ?";

	public static ArrayList<CategoryInfo> getCategoryList(SQLiteDatabase db) {
		// The cast picks the HashSet overload; a bare null would match both it and the ArrayList
		// overload.
		return getCategoryList(db, (HashSet<String>) null);
	}

	/**
	 * The categories the given dishes belong to, in category order, each with an empty fList.
	 */
	public static ArrayList<CategoryInfo> getCategoryList(SQLiteDatabase db, ArrayList<DishInfo> dishList) {
		// The set drops repeated categories: dishes with flcodes 3, 3 and 7 yield codes {3, 7}, so
		// each category appears once.
		HashSet<String> codes = new HashSet<String>();
		for (DishInfo dish : dishList) {
			codes.add(dish.getFlcode());
		}
		return getCategoryList(db, codes);
	}

	/**
	 * codes null means every category.
	 */
	private static ArrayList<CategoryInfo> getCategoryList(SQLiteDatabase db, HashSet<String> codes) {
		ArrayList<CategoryInfo> list = new ArrayList<CategoryInfo>();
		Cursor c = null;
		try {
			String sql = "select * from category order by Sort";
			System.out.println("sql:" + sql);
			c = db.rawQuery(sql, null);
			while (c.moveToNext()) {
				CategoryInfo info = new CategoryInfo();
				info.setId(c.getString(c.getColumnIndex("CpflCode")));
				info.setName(c.getString(c.getColumnIndex("NameIt")));
				info.setNameCn(c.getString(c.getColumnIndex("NameCn")));
				info.setNameEn(c.getString(c.getColumnIndex("NameEn")));
				info.setImage(c.getString(c.getColumnIndex("Image")));
				// Filtering happens in Java after every row is read, so the chosen categories keep
				// the table's Sort order.
				if (codes == null || codes.contains(info.getId())) {
					list.add(info);
				}
			}
		} catch (Exception e) {
			Debug.out("------getCategoryList-----" + "数据读取错误" + e.getLocalizedMessage());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	/**
	 * The dishes of a menu; quantity is productCountMap's value for the dish's id_no, else 0.
	 */
	public static ArrayList<DishInfo> getAllDishList(SQLiteDatabase db, String menuId, HashMap<String, Integer> productCountMap) {
		// Rows come back in dish id order, with quantities taken from the caller's map.
		return getDishList(db, MENU_DISH_SQL + " order by d.id", new String[] { String.valueOf(menuId) }, productCountMap);
	}

	public static ArrayList<DishInfo> getAllDishList(SQLiteDatabase db, String menuId) {
		return getAllDishList(db, menuId, new HashMap<String, Integer>());
	}

	/**
	 * The dishes of a menu whose code is the typed code; a code may belong to several dishes.
	 */
	public static ArrayList<DishInfo> getDishList(SQLiteDatabase db, String code, String menuId) {
		// Arguments follow the placeholders: the menu id for m.ME_id, then the code for d.Code.
		return getDishList(db, MENU_DISH_SQL + " and d.Code = ? order by d.id", new String[] { String.valueOf(menuId), String.valueOf(code) }, new HashMap<String, Integer>());
	}

	/**
	 * Like getDishList, over every dish of the database, on a menu or not ("#code").
	 */
	public static ArrayList<DishInfo> getOriginalDishList(SQLiteDatabase db, String code) {
		// Queries the dish table alone, without the menu_dish join, so dishes that are on no menu
		// are found too.
		return getDishList(db, "select * from dish where Code = ? order by id", new String[] { String.valueOf(code) }, new HashMap<String, Integer>());
	}

	private static ArrayList<DishInfo> getDishList(SQLiteDatabase db, String sql, String[] args, HashMap<String, Integer> productCountMap) {
		ArrayList<DishInfo> list = new ArrayList<DishInfo>();
		Cursor c = null;
		try {
			System.out.println("sql:" + sql);
			c = db.rawQuery(sql, args);
			while (c.moveToNext()) {
				DishInfo dishInfo = new DishInfo();
				dishInfo.setId(c.getString(c.getColumnIndex("id")));
				dishInfo.setIdno(c.getString(c.getColumnIndex("id_no")));
				dishInfo.setCode(c.getString(c.getColumnIndex("Code")));
				dishInfo.setName(c.getString(c.getColumnIndex("NameIt")));
				dishInfo.setNameCn(c.getString(c.getColumnIndex("NameCn")));
				dishInfo.setNameEn(c.getString(c.getColumnIndex("NameEn")));
				// Price fills both sPrice and tPrice, so both start at the list price.
				dishInfo.setsPrice(c.getDouble(c.getColumnIndex("Price")));
				dishInfo.settPrice(c.getDouble(c.getColumnIndex("Price")));
				dishInfo.setIva(c.getFloat(c.getColumnIndex("Iva")));
				dishInfo.setImagePath(c.getString(c.getColumnIndex("Image")));
				dishInfo.setFlcode(c.getString(c.getColumnIndex("CpflCode")));
				dishInfo.setProperty(c.getString(c.getColumnIndex("Property")));
				// A dish absent from the map, or one with a null id_no, gets quantity 0.
				Integer quantity = productCountMap.get(dishInfo.getIdno());
				dishInfo.setQuantity(quantity != null ? quantity : 0);
				list.add(dishInfo);
			}
		} catch (Exception e) {
			// On failure the rows mapped before the error are still returned.
			Debug.out("------getDishList-----" + "数据读取错误" + e.getLocalizedMessage());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	/**
	 * One PrintInfo per printer that prints at least one of the lines; its dishList holds the
	 * lines whose category (flcode) the printer is linked to in printer_category.
	 */
	public static ArrayList<PrintInfo> getPrintDishList(SQLiteDatabase db, ArrayList<DishInfo> lines) {
		ArrayList<PrintInfo> list = new ArrayList<PrintInfo>();
		Cursor c = null;
		Cursor c1 = null;
		try {
			String sql = "select * from printer order by id";
			System.out.println("sql:" + sql);
			c = db.rawQuery(sql, null);
			// Each printer row gets a second query for its linked categories.
			while (c.moveToNext()) {
				PrintInfo printInfo = new PrintInfo();
				printInfo.setId(c.getString(c.getColumnIndex("id")));
				printInfo.setName(c.getString(c.getColumnIndex("Name")));
				printInfo.setIp(c.getString(c.getColumnIndex("Ip")));
				printInfo.setPort(c.getInt(c.getColumnIndex("Port")));
				printInfo.setPrintLanguage(c.getInt(c.getColumnIndex("PrintLanguage")));
				printInfo.setpFirst(c.getInt(c.getColumnIndex("PFirst")));
				printInfo.setpSecond(c.getInt(c.getColumnIndex("PSecond")));
				printInfo.setpThird(c.getInt(c.getColumnIndex("PThird")));
				printInfo.setPaperWith(c.getInt(c.getColumnIndex("PaperWith")));
				printInfo.setFontsize(c.getInt(c.getColumnIndex("FontSize")));
				printInfo.setFontPropertySize(c.getInt(c.getColumnIndex("FontPropertySize")));

				HashSet<String> codes = new HashSet<String>();
				// c1 is reopened for each printer and closed at the end of the loop body; the
				// finally block covers a failure partway through.
				c1 = db.rawQuery("select CpflCode from printer_category where printer_id = ?", new String[] { printInfo.getId() });
				while (c1.moveToNext()) {
					codes.add(c1.getString(0));
				}
				c1.close();

				ArrayList<DishInfo> dishList = new ArrayList<DishInfo>();
				// A line whose category is linked to several printers is added to each of them,
				// and a line whose category has no printer goes into no PrintInfo. Example:
				// printer A is linked to 10 and 20, printer B to 30, and the lines are in
				// categories 10 and 30; A gets the 10 line and B gets the 30 line.
				for (DishInfo dish : lines) {
					if (codes.contains(dish.getFlcode())) {
						dishList.add(dish);
					}
				}
				// Printers left with no lines are dropped, so the result can be empty even when
				// printers exist.
				if (dishList.size() > 0) {
					printInfo.setDishList(dishList);
					list.add(printInfo);
				}
			}
		} catch (Exception e) {
			Debug.out("------getPrintDishList-----" + "数据读取错误" + e.getLocalizedMessage());
		} finally {
			if (c != null) {
				c.close();
			}
			if (c1 != null) {
				c1.close();
			}
		}
		return list;
	}

	/**
	 * The property groups named in propertyKey (comma-joined property_group ids), each with its
	 * options in getList. salePrice2 is not used: an option's price is its surcharge.
	 */
	public static ArrayList<PropertyInfo> getDishPropertyList(SQLiteDatabase db, String propertyKey, double salePrice2) {
		ArrayList<PropertyInfo> list = new ArrayList<PropertyInfo>();
		Cursor c = null;
		try {
			// Splits on commas, so "4,9" queries group 4 and then group 9 and keeps that order; an
			// id with no group row is skipped. A null propertyKey throws inside the try and ends
			// with an empty list.
			for (String groupId : propertyKey.split(",")) {
				c = db.rawQuery("select * from property_group where id = ?", new String[] { groupId });
				if (c.moveToNext()) {
					PropertyInfo group = new PropertyInfo();
					group.setFlcode(c.getString(c.getColumnIndex("id")));
					group.setName(c.getString(c.getColumnIndex("NameIt")));
					group.setNameCn(c.getString(c.getColumnIndex("NameCn")));
					group.setNameEn(c.getString(c.getColumnIndex("NameEn")));
					group.setIsSelect(c.getInt(c.getColumnIndex("IsSelect")));
					// The group cursor is closed before c is reused for the options.
					c.close();
					// Options come ordered by flcode and keep their default check of false.
					c = db.rawQuery("select * from property where group_id = ? order by flcode", new String[] { groupId });
					while (c.moveToNext()) {
						group.getList().add(getProperty(c));
					}
					list.add(group);
				}
				c.close();
			}
		} catch (Exception e) {
			Debug.out("------getDishPropertyList-----" + "数据读取错误" + e.getLocalizedMessage());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	/**
	 * The options named in key, a comma-joined list of option flcodes ("A1,B2"), in that order.
	 */
	public static ArrayList<PropertyInfo> getPropertyInfo(SQLiteDatabase db, String key) {
		ArrayList<PropertyInfo> list = new ArrayList<PropertyInfo>();
		Cursor c = null;
		try {
			// Keys with no property row are skipped, so the result can be shorter than the key
			// list.
			for (String flcode : key.split(",")) {
				c = db.rawQuery("select * from property where flcode = ?", new String[] { flcode });
				if (c.moveToNext()) {
					list.add(getProperty(c));
				}
				c.close();
			}
		} catch (Exception e) {
			Debug.out("------getPropertyInfo-----" + "数据读取错误" + e.getLocalizedMessage());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	/**
	 * Maps the current row of a property cursor; isSelect and check keep their defaults, since
	 * only the group query reads IsSelect.
	 */
	private static PropertyInfo getProperty(Cursor c) {
		PropertyInfo info = new PropertyInfo();
		info.setFlcode(c.getString(c.getColumnIndex("flcode")));
		info.setName(c.getString(c.getColumnIndex("NameIt")));
		info.setNameCn(c.getString(c.getColumnIndex("NameCn")));
		info.setNameEn(c.getString(c.getColumnIndex("NameEn")));
		info.setPrice(c.getDouble(c.getColumnIndex("Price")));
		return info;
	}

	/**
	 * The category's name in the print language: 1 Italian, 2 Chinese, 3 English; "" otherwise.
	 */
	public static String getCategoryName(SQLiteDatabase db, String categoryId, int printLanguage) {
		String name = "";
		Cursor c = null;
		try {
			String sql = "select * from category where CpflCode = ?";
			System.out.println("sql:" + sql);
			c = db.rawQuery(sql, new String[] { String.valueOf(categoryId) });
			if (c.moveToNext()) {
				// An unknown printLanguage leaves the name "", and so does a missing category.
				switch (printLanguage) {
				case 1:
					name = c.getString(c.getColumnIndex("NameIt"));
					break;
				case 2:
					name = c.getString(c.getColumnIndex("NameCn"));
					break;
				case 3:
					name = c.getString(c.getColumnIndex("NameEn"));
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			Debug.out("------getCategoryName-----" + "数据读取错误" + e.getLocalizedMessage());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return name;
	}

	/**
	 * null when there is no such menu.
	 */
	public static MenuInfo getMenuName(SQLiteDatabase db, String menuId) {
		MenuInfo menuInfo = null;
		Cursor c = null;
		try {
			String sql = "select * from menu where ME_id = ?";
			System.out.println("sql:" + sql);
			c = db.rawQuery(sql, new String[] { String.valueOf(menuId) });
			if (c.moveToNext()) {
				// Uses TableDao's package-private row mapper so both DAOs build MenuInfo the same
				// way.
				menuInfo = TableDao.getMenu(c);
			}
		} catch (Exception e) {
			Debug.out("------getMenuName-----" + "数据读取错误" + e.getLocalizedMessage());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return menuInfo;
	}

	/**
	 * null when there is no such hall.
	 */
	public static HallInfo getHallName(SQLiteDatabase db, String id) {
		HallInfo hallInfo = null;
		Cursor c = null;
		try {
			String sql = "select * from hall where HallClassId = ?";
			System.out.println("sql:" + sql);
			c = db.rawQuery(sql, new String[] { String.valueOf(id) });
			if (c.moveToNext()) {
				// Uses TableDao.getHall in the same way.
				hallInfo = TableDao.getHall(c);
			}
		} catch (Exception e) {
			Debug.out("------getHallName-----" + "数据读取错误" + e.getLocalizedMessage());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return hallInfo;
	}
}
