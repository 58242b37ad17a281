/*
 * Keeps a shopping cart in one SQLite file, ShopCart.db, which does not depend on Account.user,
 * with every cart call carrying a token string. createTable builds the table and adds the type and
 * remark columns when an existing table lacks them. The other methods each make one ShopCartDao
 * call with token, dish code, property ids and type. Each opens the file, logs and swallows any
 * exception and closes the handle in finally. Writes therefore fail silently, and the reads return
 * null on failure.
 */
package com.quabenia.rwaiter.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quabenia.rwaiter.bean.DishInfo;
import com.quabenia.rwaiter.dao.ShopCartDao;
import com.quabenia.rwaiter.utils.Debug;

import java.util.ArrayList;

public class ShopCartManager {
	/**
	 * The same file serves every caller, so rows are told apart only by the arguments passed to
	 * the DAO, chiefly the token.
	 */
	private static String dataBase = "ShopCart.db";

	public static void createTable(Context context) {
		SQLiteDatabase db = null;
		try {
			db = context.openOrCreateDatabase(dataBase, Context.MODE_PRIVATE, null);
			// The table is created before the transaction starts, so only the column changes below
			// are covered by it.
			ShopCartDao.createTable(db);
			db.beginTransaction();
			// Each check guards its ALTER, so calling createTable again on an up-to-date table
			// adds nothing; the empty-string default gives older rows '' instead of NULL in the
			// new column.
			if (!ShopCartDao.checkColumnExists(db, "type")) {
				ShopCartDao.addTableColumn(db, "ADD type varchar(20) default ''");
			}

			if (!ShopCartDao.checkColumnExists(db, "remark")) {
				ShopCartDao.addTableColumn(db, "ADD remark varchar(128) default ''");
			}
			// Without this mark, endTransaction in finally rolls back both column additions.
			db.setTransactionSuccessful();

		} catch (Exception e) {
			Debug.out("----------获取订货客户getClient----查询出错----");
		} finally {
			// 关闭数据库
			if (db != null) {
				// If an exception skipped setTransactionSuccessful, ending the still-open
				// transaction here discards the changes; the inTransaction check skips
				// endTransaction when the failure came before beginTransaction.
				if (db.inTransaction()) {
					db.endTransaction();
				}
				db.close();
			}
		}
	}

	/**
	 * Takes no type argument, unlike getShopCartList, and returns null rather than an empty list
	 * when the query fails.
	 */
	public static ArrayList<DishInfo> getShopCartAllList(Context context,
			String token) {
		ArrayList<DishInfo> dishList = null;
		SQLiteDatabase db = null;
		// 连接数据库
		try {
			// ---- 创建数据库文件 ----
			db = context.openOrCreateDatabase(dataBase, Context.MODE_PRIVATE, null);
			dishList = ShopCartDao.getShopCartAllList(db, token);
		} catch (Exception e) {
			Debug.out("----------获取订货客户getClient----查询出错----");
		} finally {
			// 关闭数据库
			if (db != null) {
				db.close();
			}
		}
		return dishList;
	}

	public static ArrayList<DishInfo> getShopCartList(Context context, String token, String type) {
		ArrayList<DishInfo> dishList = null;
		SQLiteDatabase db = null;
		// 连接数据库
		try {
			// ---- 创建数据库文件 ----
			db = context.openOrCreateDatabase(dataBase, Context.MODE_PRIVATE, null);
			dishList = ShopCartDao.getShopCartList(db,token,type);
		} catch (Exception e) {
			Debug.out("----------获取订货客户getClient----查询出错----");
		} finally {
			// 关闭数据库
			if (db != null) {
				db.close();
			}
		}
		return dishList;
	}

	/**
	 * Reads one cart row keyed by token, code, property and type. Returns null on failure.
	 */
	public static DishInfo getShopCart(Context context, String token,
			String code, String propertyStr,String type) {
		DishInfo dishItem = null;
		SQLiteDatabase db = null;
		// 连接数据库
		try {
			// ---- 创建数据库文件 ----
			db = context.openOrCreateDatabase(dataBase, Context.MODE_PRIVATE, null);
			dishItem = ShopCartDao.getShopCart(db,token,code,propertyStr,type);
		} catch (Exception e) {
			Debug.out("----------获取订货客户getClient----查询出错----");
		} finally {
			// 关闭数据库
			if (db != null) {
				db.close();
			}
		}
		return dishItem;
	}

	/**
	 * This is the only cart method that passes a price to the DAO; updateShopCart has no price
	 * parameter.
	 */
	public static void insertShopCart(Context context,
			String token, String code, int quantity, String propertyIds, double price, String type) {
		SQLiteDatabase db = null;
		// 连接数据库
		try {
			// ---- 创建数据库文件 ----
			db = context.openOrCreateDatabase(dataBase, Context.MODE_PRIVATE, null);
			ShopCartDao.insertShopCart(db,token,code,quantity,propertyIds,price,type);
		} catch (Exception e) {
			Debug.out("----------获取订货客户getClient----查询出错----");
		} finally {
			// 关闭数据库
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Passes the new quantity together with the same token, code, property ids and type that
	 * getShopCart and deleteShopCart use to name a cart row.
	 */
	public static void updateShopCart(Context context,
			String token, String code,
			int quantity, String propertyIds, String type) {
		SQLiteDatabase db = null;
		// 连接数据库
		try {
			// ---- 创建数据库文件 ----
			db = context.openOrCreateDatabase(dataBase, Context.MODE_PRIVATE, null);
			ShopCartDao.updateShopCart(db, token,code, quantity,propertyIds, type);
		} catch (Exception e) {
			Debug.out("----------获取订货客户getClient----查询出错----");
		} finally {
			// 关闭数据库
			if (db != null) {
				db.close();
			}
		}
	}

	public static void deleteShopCart(Context context,
			String token, String code, String propertyIds, String type) {
		SQLiteDatabase db = null;
		// 连接数据库
		try {
			// ---- 创建数据库文件 ----
			db = context.openOrCreateDatabase(dataBase, Context.MODE_PRIVATE, null);
			ShopCartDao.deleteShopCart(db,token,code,propertyIds,type);
		} catch (Exception e) {
			Debug.out("----------获取订货客户getClient----查询出错----");
		} finally {
			// 关闭数据库
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Only the token is passed, so no code, property or type narrows what the DAO deletes.
	 */
	public static void deleteAllShopCart(Context context, String token) {
		SQLiteDatabase db = null;
		// 连接数据库
		try {
			// ---- 创建数据库文件 ----
			db = context.openOrCreateDatabase(dataBase, Context.MODE_PRIVATE, null);
			ShopCartDao.deleteAllShopCart(db,token);
		} catch (Exception e) {
			Debug.out("----------获取订货客户getClient----查询出错----");
		} finally {
			// 关闭数据库
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Writes to the remark column, which createTable adds when an older table lacks it.
	 */
	public static void updateProductRemark(Context context,
			String token, String code, String propertyIds, String type, String remark) {
		SQLiteDatabase db = null;
		// 连接数据库
		try {
			// ---- 创建数据库文件 ----
			db = context.openOrCreateDatabase(dataBase, Context.MODE_PRIVATE, null);
			ShopCartDao.updateProductRemark(db,token,code,propertyIds,type,remark);
		} catch (Exception e) {
			Debug.out("----------获取订货客户getClient----查询出错----");
		} finally {
			// 关闭数据库
			if (db != null) {
				db.close();
			}
		}
	}
}
