/*
 * Maps halls, desks, menus and services from the per-user SQLite menu database into beans. Each
 * query method opens a cursor with rawQuery and closes it in finally. On any exception it logs
 * through Debug.out and returns the value built so far or its default. getHall and getMenu are
 * package-private so MenuDao can map single rows the same way, while getService stays private. The
 * two existence checks share one helper that binds a single menu id.
 */
package com.quabenia.rwaiter.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quabenia.rwaiter.bean.HallInfo;
import com.quabenia.rwaiter.bean.MenuInfo;
import com.quabenia.rwaiter.bean.ServiceInfo;
import com.quabenia.rwaiter.bean.TableInfo;
import com.quabenia.rwaiter.utils.Debug;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads halls, tables (desk), menus and services from the per-user menu database.
 */
public class TableDao {
	/**
	 * Halls come ordered by HallClassId; an error yields only the halls read before it.
	 */
	public static ArrayList<HallInfo> getHallList(SQLiteDatabase db) {
		ArrayList<HallInfo> list = new ArrayList<HallInfo>();
		Cursor c = null;
		try {
			String sql = "select * from hall order by HallClassId";
			System.out.println("sql:" + sql);
			c = db.rawQuery(sql, null);
			while (c.moveToNext()) {
				list.add(getHall(c));
			}
		} catch (Exception e) {
			Debug.out("------getHallList-----" + "数据读取错误" + e.getLocalizedMessage());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	/**
	 * Reads the cursor's current row, so the caller must already have moved the cursor onto a hall
	 * row.
	 */
	static HallInfo getHall(Cursor c) {
		HallInfo hallInfo = new HallInfo();
		hallInfo.setId(c.getString(c.getColumnIndex("HallClassId")));
		hallInfo.setName(c.getString(c.getColumnIndex("NameIt")));
		hallInfo.setNameCn(c.getString(c.getColumnIndex("NameCn")));
		hallInfo.setNameEn(c.getString(c.getColumnIndex("NameEn")));
		hallInfo.setPrefix(c.getString(c.getColumnIndex("Prefix")));
		return hallInfo;
	}

	/**
	 * The tables of the hall, all free (status 0). A table whose number is in tableMap (DeskId to
	 * token of the server's open tables) gets that token, else "".
	 */
	public static ArrayList<TableInfo> getTableList(SQLiteDatabase db, String hallId, HashMap<String, String> tableMap) {
		ArrayList<TableInfo> list = new ArrayList<TableInfo>();
		Cursor c = null;
		try {
			String sql = "select * from desk where HallClassId = ? order by id";
			System.out.println("sql:" + sql);
			c = db.rawQuery(sql, new String[] { String.valueOf(hallId) });
			while (c.moveToNext()) {
				TableInfo info = new TableInfo();
				info.setId(c.getString(c.getColumnIndex("id")));
				info.setNumber(c.getString(c.getColumnIndex("DeskId")));
				info.setPeople(c.getInt(c.getColumnIndex("Seats")));
				info.setStatus(0);
				// Example: with tableMap {5 -> t1}, desk 5 gets token t1 and desk 6 gets "".
				String token = tableMap.get(info.getNumber());
				info.setToken(token != null ? token : "");
				list.add(info);
			}
		} catch (Exception e) {
			Debug.out("------getTableList-----" + "数据读取错误" + e.getLocalizedMessage());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	/**
	 * The seat count of table number in the hall; 0 when there is no such table.
	 */
	public static Integer getTablePeople(SQLiteDatabase db, String number, String hallId) {
		// Starts at 0, so a missing desk and a query error both give 0.
		Integer people = 0;
		Cursor c = null;
		try {
			String sql = "select Seats from desk where DeskId = ? and HallClassId = ?";
			System.out.println("sql:" + sql);
			c = db.rawQuery(sql, new String[] { String.valueOf(number), String.valueOf(hallId) });
			if (c.moveToNext()) {
				// Column 0 is Seats, the only column selected.
				people = c.getInt(0);
			}
		} catch (Exception e) {
			Debug.out("------getTablePeople-----" + "数据读取错误" + e.getLocalizedMessage());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return people;
	}

	/**
	 * The menus of the type ("1" table, "2" takeaway) offered on the weekday, week being
	 * Calendar.DAY_OF_WEEK as a string ("1" Sunday .. "7" Saturday) and menu.Weeks the comma-joined
	 * days.
	 */
	public static ArrayList<MenuInfo> getMenuList(SQLiteDatabase db, String week, String type) {
		ArrayList<MenuInfo> list = new ArrayList<MenuInfo>();
		Cursor c = null;
		try {
			// Wrapping Weeks in commas lets one LIKE pattern match a whole entry at the start,
			// middle or end. For week 1, Weeks 1,3 becomes ,1,3, and matches %,1,%, while Weeks
			// 2,7 does not.
			String sql = "select * from menu where Type = ? and (',' || Weeks || ',') like ? order by ME_id";
			System.out.println("sql:" + sql);
			c = db.rawQuery(sql, new String[] { String.valueOf(type), "%," + week + ",%" });
			while (c.moveToNext()) {
				list.add(getMenu(c));
			}
		} catch (Exception e) {
			Debug.out("------getMenuList-----" + "数据读取错误" + e.getLocalizedMessage());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	/**
	 * Maps the current menu row; MenuDao.getMenuName calls it as well.
	 */
	static MenuInfo getMenu(Cursor c) {
		MenuInfo menuInfo = new MenuInfo();
		menuInfo.setId(c.getString(c.getColumnIndex("ME_id")));
		menuInfo.setName(c.getString(c.getColumnIndex("NameIt")));
		menuInfo.setNameCn(c.getString(c.getColumnIndex("NameCn")));
		menuInfo.setNameEn(c.getString(c.getColumnIndex("NameEn")));
		return menuInfo;
	}

	public static ArrayList<ServiceInfo> getMenuServiceList(SQLiteDatabase db, String menuId) {
		ArrayList<ServiceInfo> list = new ArrayList<ServiceInfo>();
		Cursor c = null;
		try {
			// Services come back in id order.
			String sql = "select * from service where ME_id = ? order by id";
			System.out.println("sql:" + sql);
			c = db.rawQuery(sql, new String[] { String.valueOf(menuId) });
			while (c.moveToNext()) {
				list.add(getService(c));
			}
		} catch (Exception e) {
			Debug.out("------getMenuServiceList-----" + "数据读取错误" + e.getLocalizedMessage());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	/**
	 * The service whose id is the code of a service line; null when there is none.
	 */
	public static ServiceInfo getServiceQuantity(SQLiteDatabase db, String serviceId) {
		ServiceInfo serviceInfo = null;
		Cursor c = null;
		try {
			String sql = "select * from service where id = ?";
			System.out.println("sql:" + sql);
			c = db.rawQuery(sql, new String[] { String.valueOf(serviceId) });
			// Only the first matching row is mapped; an error also yields null.
			if (c.moveToNext()) {
				serviceInfo = getService(c);
			}
		} catch (Exception e) {
			Debug.out("------getServiceQuantity-----" + "数据读取错误" + e.getLocalizedMessage());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return serviceInfo;
	}

	/**
	 * Reads aQuantity and cQuantity from the row and leaves quantity at 0 for the screen to set.
	 */
	private static ServiceInfo getService(Cursor c) {
		ServiceInfo serviceInfo = new ServiceInfo();
		serviceInfo.setId(c.getString(c.getColumnIndex("id")));
		serviceInfo.setName(c.getString(c.getColumnIndex("NameIt")));
		serviceInfo.setNameCn(c.getString(c.getColumnIndex("NameCn")));
		serviceInfo.setNameEn(c.getString(c.getColumnIndex("NameEn")));
		serviceInfo.setIva(c.getFloat(c.getColumnIndex("Iva")));
		serviceInfo.setPrice(c.getDouble(c.getColumnIndex("Price")));
		serviceInfo.setaQuantity(c.getInt(c.getColumnIndex("aQuantity")));
		serviceInfo.setcQuantity(c.getInt(c.getColumnIndex("cQuantity")));
		return serviceInfo;
	}

	/**
	 * Whether the menu has services.
	 */
	public static boolean isExsitService(SQLiteDatabase db, String menuId) {
		return exists(db, "select 1 from service where ME_id = ?", menuId);
	}

	/**
	 * Whether the menu has dishes.
	 */
	public static boolean isExsitDish(SQLiteDatabase db, String menuId) {
		return exists(db, "select 1 from menu_dish where ME_id = ?", menuId);
	}

	/**
	 * Runs a query with one placeholder bound to menuId and reports whether any row came back.
	 */
	private static boolean exists(SQLiteDatabase db, String sql, String menuId) {
		Cursor c = null;
		try {
			System.out.println("sql:" + sql);
			c = db.rawQuery(sql, new String[] { String.valueOf(menuId) });
			// The finally block still closes the cursor after this return.
			return c.moveToNext();
		} catch (Exception e) {
			Debug.out("------exists-----" + "数据读取错误" + e.getLocalizedMessage());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		// Reached only when the query threw, so an error reads as no rows.
		return false;
	}
}
