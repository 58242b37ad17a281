/*
 * Keeps cart lines in an SQLite table named shopcart, where rows are matched by token, product
 * code, property text and type, each carrying quantity, price and remark. createTable must run
 * before the other calls, and checkColumnExists with addTableColumn lets a caller test for and add
 * columns on a table that already exists. Readers turn cursor rows into DishInfo objects, and
 * writers bind their values as parameters. Every method catches its own exceptions and only logs
 * them through Debug, so a failed write is silent and a failed read yields null, a partial list or
 * the last row read.
 */
package com.quabenia.rwaiter.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quabenia.rwaiter.bean.DishInfo;
import com.quabenia.rwaiter.utils.Debug;

import java.util.ArrayList;

public class ShopCartDao {
	/**
	 * The 'if not exists' clause makes repeat calls harmless, but an existing table keeps its old
	 * columns, so a column added to this statement reaches it only through addTableColumn.
	 */
	public static void createTable(SQLiteDatabase db) {
		String sql;
		try {
			// quantity defaults to 0 and price is DECIMAL(14,4); insertShopCart never writes
			// remark, so remark keeps its column default until updateProductRemark sets it.
			sql = "create table if not exists shopcart (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,token varchar(32),code varchar(10) default '',quantity int default 0,property varchar(500) default '',price  DECIMAL(14,4) DEFAULT 0,type varchar(20) default '',remark varchar(128) default '')";
	        db.execSQL(sql);
		} catch (Exception e) {
			Debug.out("------createTable-----" + "数据读取错误");
		}
	}
	
	/**
	 * Searches the table's stored SQL text in sqlite_master with LIKE '%name%', so the text counts
	 * anywhere it appears, including inside another column's name; returns false on no match or on
	 * a query error.
	 */
	public static boolean checkColumnExists(SQLiteDatabase db, String columnName) {
        Cursor cursor = null;
        String sql;
        try {
            sql = "select * from sqlite_master where tbl_name='shopcart' and sql like ?";
            System.out.println("sql:" + sql);
            cursor = db.rawQuery(sql, new String[] { "%" + columnName + "%" });
            return cursor.moveToNext();
            
        } catch (Exception e) {
            Debug.out("------获取购物车里面的是否存在某产品----" + "数据读取错误" + e.getLocalizedMessage());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * columnSql is the clause after the table name, e.g. "ADD COLUMN note varchar(20)" gives ALTER
     * TABLE 'shopcart' ADD COLUMN note varchar(20); it is pasted in as is, and an error such as
     * the column already existing is only logged.
     */
    public static void addTableColumn(SQLiteDatabase db, String columnSql) {
        String sql;
        try {
        	sql = "ALTER TABLE 'shopcart' " + columnSql + ";";
        	System.out.println("ALTER-----sql:" + sql);
            db.execSQL(sql);
        } catch (Exception e) {
            Debug.out("------insertShopCart-----" + "数据读取错误");

        }
    }
	
	
	/**
	 * Maps every row for the token, in cursor order, to a DishInfo with mealTime set blank since
	 * the table has no such column; no rows gives an empty list, and a failing query gives null.
	 */
	public static ArrayList<DishInfo> getShopCartAllList(SQLiteDatabase db, String token) {
		String sql;
		Cursor c = null;
	    ArrayList<DishInfo> list = null;
		try {
			sql = "select * from shopcart where  token = ?";
	        System.out.println("sql:" + sql);
			// String.valueOf turns a null token into the text "null", which insertShopCart also
			// writes for a null token, so the two still match each other.
			c = db.rawQuery(sql, new String[] { String.valueOf(token) });
            list = new ArrayList<DishInfo>();
            while (c.moveToNext()) {
                DishInfo dishInfo = new DishInfo();
                dishInfo.setId(c.getString(c.getColumnIndex("id")));
                dishInfo.setCode(c.getString(c.getColumnIndex("code")));
                dishInfo.setQuantity(c.getInt(c.getColumnIndex("quantity")));
                dishInfo.setProperty(c.getString(c.getColumnIndex("property")));
                // insertShopCart writes price as text, e.g. 12.5 as "12.5", and the DECIMAL
                // column's numeric affinity stores it as a number, so getDouble reads back 12.5.
                dishInfo.settPrice(c.getDouble(c.getColumnIndex("price")));
                dishInfo.setMealTime("");
                dishInfo.setOperateType(c.getString(c.getColumnIndex("type")));
                dishInfo.setRemark(c.getString(c.getColumnIndex("remark")));
                list.add(dishInfo);
            }
		} catch (Exception e) {
			Debug.out("------配货单-----" + "数据读取错误"+ e.getLocalizedMessage());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	/**
	 * Same mapping as getShopCartAllList but limited to one type, so each type's lines can be read
	 * apart; null on a failing query.
	 */
	public static ArrayList<DishInfo> getShopCartList(SQLiteDatabase db, String token, String type) {
		Cursor c = null;
	    ArrayList<DishInfo> list = null;
		try {
	        String sql = "select * from shopcart where  token = ? and type = ?";
	        System.out.println("sql:" + sql);
	        c = db.rawQuery(sql, new String[] { String.valueOf(token), String.valueOf(type) });
            list = new ArrayList<DishInfo>();
            while (c.moveToNext()) {
                DishInfo dishInfo = new DishInfo();
                dishInfo.setId(c.getString(c.getColumnIndex("id")));
                dishInfo.setCode(c.getString(c.getColumnIndex("code")));
                dishInfo.setQuantity(c.getInt(c.getColumnIndex("quantity")));
                dishInfo.setProperty(c.getString(c.getColumnIndex("property")));
                dishInfo.settPrice(c.getDouble(c.getColumnIndex("price")));
                dishInfo.setMealTime("");
                dishInfo.setOperateType(c.getString(c.getColumnIndex("type")));
                dishInfo.setRemark(c.getString(c.getColumnIndex("remark")));
                list.add(dishInfo);
            }
		} catch (Exception e) {
			Debug.out("------配货单-----" + "数据读取错误"+ e.getLocalizedMessage());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}
	
	/**
	 * Returns null when nothing matches or the query throws; unlike the list readers it sets only
	 * id, quantity, price, type and remark, so code, property and mealTime are not filled here.
	 */
	public static DishInfo getShopCart(SQLiteDatabase db, String token, String code, String propertyStr, String type) {
        Cursor c = null;
	    DishInfo  dishInfo = null;
		try {
			String sql = "select * from shopcart where code = ? and token = ? and property = ? and type = ?";
	        System.out.println("sql:" + sql);
	        c = db.rawQuery(sql, new String[] { String.valueOf(code), String.valueOf(token), String.valueOf(propertyStr), String.valueOf(type) });
            // the last matching row wins
            while (c.moveToNext()) {
            	dishInfo = new DishInfo();
                System.out.println("c.getInt(c.getColumnIndex))" + c.getInt(c.getColumnIndex("quantity")));
                dishInfo.setId(c.getString(c.getColumnIndex("id")));
                dishInfo.setQuantity(c.getInt(c.getColumnIndex("quantity")));
                dishInfo.settPrice(c.getDouble(c.getColumnIndex("price")));
                dishInfo.setOperateType(c.getString(c.getColumnIndex("type")));
                dishInfo.setRemark(c.getString(c.getColumnIndex("remark")));
            }
		} catch (Exception e) {
			Debug.out("------配货单-----" + "数据读取错误"+ e.getLocalizedMessage());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return dishInfo;
	}
	
	/**
	 * Always adds a new row, even when one with the same token, code, property and type already
	 * exists; getShopCart followed by updateShopCart is the path that changes an existing line.
	 */
	public static void insertShopCart(SQLiteDatabase db, String token, String code, int quantity, String propertyIds, double price , String type) {
		String sql;
		try {
			sql = "insert into shopcart(token,code,quantity,property,price,type)values(?,?,?,?,?,?)";
	        System.out.println("sql:" + sql);
	        db.execSQL(sql, new Object[] { String.valueOf(token), String.valueOf(code), quantity, String.valueOf(propertyIds), String.valueOf(price), String.valueOf(type) });
		} catch (Exception e) {
			Debug.out("------createTable-----" + "数据读取错误");
		}
	}
	
	/**
	 * Sets quantity to the given value rather than adding to it, on every row matching all four
	 * keys; a quantity of 0 keeps the row, and no match changes nothing without error.
	 */
	public static void updateShopCart(SQLiteDatabase db, String token, String code, int quantity, String propertyIds , String type) {
		String sql;
		try {
			sql = "update shopcart set quantity = ? where token = ? and code = ? and property = ? and type = ?";
	        System.out.println("sql:" + sql);
	        db.execSQL(sql, new Object[] { quantity, String.valueOf(token), String.valueOf(code), String.valueOf(propertyIds), String.valueOf(type) });
		} catch (Exception e) {
			Debug.out("------createTable-----" + "数据读取错误");
		}
	}
	
	/**
	 * Removes every row matching all four keys; property must equal the stored text exactly, so
	 * the same ids in another order do not match.
	 */
	public static void deleteShopCart(SQLiteDatabase db, String token, String code, String propertyIds , String type) {
		String sql;
		try {
			sql = "delete from shopcart where token = ? and code = ? and property = ? and type = ?";
	        db.execSQL(sql, new Object[] { String.valueOf(token), String.valueOf(code), String.valueOf(propertyIds), String.valueOf(type) });
		} catch (Exception e) {
			Debug.out("------createTable-----" + "数据读取错误");
		}
	}
	
	/**
	 * Clears the whole cart for one token across all types, leaving rows under other tokens in
	 * place.
	 */
	public static void deleteAllShopCart(SQLiteDatabase db, String token) {
		String sql;
		try {
			sql = "delete from shopcart where token = ?";
	        db.execSQL(sql, new Object[] { String.valueOf(token) });
		} catch (Exception e) {
			Debug.out("------createTable-----" + "数据读取错误");
		}
	}

	/**
	 * Overwrites remark on every row matching the four keys; a null remark is stored as the text
	 * "null" through String.valueOf.
	 */
	public static void updateProductRemark(SQLiteDatabase db, String token, String code, String propertyIds, String type, String remark) {
		String sql;
		try {
			sql = "update shopcart set remark = ? where token = ? and code = ? and property = ? and type = ?";
	        System.out.println("sql:" + sql);
	        db.execSQL(sql, new Object[] { String.valueOf(remark), String.valueOf(token), String.valueOf(code), String.valueOf(propertyIds), String.valueOf(type) });
		} catch (Exception e) {
			Debug.out("------createTable-----" + "数据读取错误");
		}
	}
}
