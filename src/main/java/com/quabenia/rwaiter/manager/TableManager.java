/*
 * Reads restaurant data (halls, tables, guest counts, menus and their services) from a SQLite
 * database that belongs to the logged-in user. Every static method follows the same pattern. It
 * opens the file named after Account.user plus ".db", hands the open database to the matching
 * TableDao query, and closes it in a finally block. Any exception is caught and logged, so callers
 * receive a default value instead of an error. Account.user must be set before any call, because a
 * different value opens a different file.
 */
package com.quabenia.rwaiter.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quabenia.rwaiter.bean.Account;
import com.quabenia.rwaiter.bean.HallInfo;
import com.quabenia.rwaiter.bean.MenuInfo;
import com.quabenia.rwaiter.bean.ServiceInfo;
import com.quabenia.rwaiter.bean.TableInfo;
import com.quabenia.rwaiter.dao.TableDao;
import com.quabenia.rwaiter.utils.Debug;

import java.util.ArrayList;
import java.util.HashMap;

public class TableManager {
	/**
	 * Returns the hall list from TableDao, or an empty list if opening or querying fails; for user
	 * "w1" the file read is "w1.db".
	 */
	public static ArrayList<HallInfo> getHallList(Context context){
		ArrayList<HallInfo>list = new ArrayList<HallInfo>();
		System.out.println("Account:"+Account.user+".db");
		SQLiteDatabase db=null;
		try {
			// openOrCreateDatabase creates an empty file when none exists, so a query against a
			// fresh file may throw and fall through to the catch.
			db = context.openOrCreateDatabase(Account.user+".db", Context.MODE_PRIVATE, null);
			list = TableDao.getHallList(db);
		} catch (Exception e) {
			Debug.out("----------获取订货客户getClient----查询出错----");
		}finally {
			// The null check covers the case where opening itself failed; closing here releases
			// the connection on both success and failure.
			if(db!=null)
				db.close();
		}
		return list; 
	}
	
	/**
	 * hallId and tableMap are passed through to TableDao unchanged; this layer adds no filtering.
	 */
	public static ArrayList<TableInfo> getTableList(Context context,String hallId,HashMap<String, String> tableMap){
		ArrayList<TableInfo>list = new ArrayList<TableInfo>();
		System.out.println("Account:"+Account.user+".db");
		SQLiteDatabase db=null;
		try {
			db = context.openOrCreateDatabase(Account.user+".db", Context.MODE_PRIVATE, null);
			// If the DAO throws, the empty list allocated above is what the caller gets back.
			list = TableDao.getTableList(db,hallId,tableMap);
		} catch (Exception e) {
			Debug.out("----------获取订货客户getClient----查询出错----");
		}finally {
			if(db!=null)
				db.close();
		}
		return list; 
	}
	
	/**
	 * Returns 0 on failure, which callers cannot tell apart from a table with zero guests.
	 */
	public static Integer getTablePeople(Context context,String number,String hallId){
		Integer peoples=0;
		System.out.println("Account:"+Account.user+".db");
		SQLiteDatabase db=null;
		try {
			db = context.openOrCreateDatabase(Account.user+".db", Context.MODE_PRIVATE, null);
			peoples = TableDao.getTablePeople(db,number,hallId);
		} catch (Exception e) {
			Debug.out("----------获取订货客户getClient----查询出错----");
		}finally {
			if(db!=null)
				db.close();
		}
		return peoples; 
	}
	
	public static ArrayList<MenuInfo> getMenuList(Context context,String week,String type){
		ArrayList<MenuInfo>list = new ArrayList<MenuInfo>();
		System.out.println("Account:"+Account.user+".db");
		SQLiteDatabase db=null;
		try {
			db = context.openOrCreateDatabase(Account.user+".db", Context.MODE_PRIVATE, null);
			list = TableDao.getMenuList(db,week,type);
		} catch (Exception e) {
			Debug.out("----------获取订货客户getClient----查询出错----");
		}finally {
			if(db!=null)
				db.close();
		}
		return list; 
	}
	
	public static ArrayList<ServiceInfo> getMenuServiceList(Context context,String menuId){
		ArrayList<ServiceInfo>list = new ArrayList<ServiceInfo>();
		System.out.println("Account:"+Account.user+".db");
		SQLiteDatabase db=null;
		try {
			db = context.openOrCreateDatabase(Account.user+".db", Context.MODE_PRIVATE, null);
			list = TableDao.getMenuServiceList(db,menuId);
		} catch (Exception e) {
			Debug.out("----------获取订货客户getClient----查询出错----");
		}finally {
			if(db!=null)
				db.close();
		}
		return list; 
	}
	
	/**
	 * Starts as null and stays null if the query fails, so callers must null-check the result.
	 */
	public static ServiceInfo getServiceQuantity(Context context,String serviceId){
		ServiceInfo serviceInfo=null;
		System.out.println("Account:"+Account.user+".db");
		SQLiteDatabase db=null;
		try {
			db = context.openOrCreateDatabase(Account.user+".db", Context.MODE_PRIVATE, null);
			serviceInfo = TableDao.getServiceQuantity(db,serviceId);
		} catch (Exception e) {
			Debug.out("----------获取订货客户getClient----查询出错----");
		}finally {
			if(db!=null)
				db.close();
		}
		return serviceInfo; 
	}
	

	/**
	 * Reports false when the query fails, the same answer as "no service found".
	 */
	public static boolean isExsitService(Context context,String menuId){
		boolean exsit=false;
		SQLiteDatabase db=null;
		try {
			db = context.openOrCreateDatabase(Account.user+".db", Context.MODE_PRIVATE, null);
			exsit = TableDao.isExsitService(db,menuId);
		} catch (Exception e) {
			Debug.out("----------获取订货客户getClient----查询出错----");
		}finally {
			if(db!=null)
				db.close();
		}
		return exsit; 
	}
	
	/**
	 * Same pattern as isExsitService; a failed query reads as "no dish".
	 */
	public static boolean isExsitDish(Context context,String menuId){
		boolean exsit=false;
		SQLiteDatabase db=null;
		try {
			db = context.openOrCreateDatabase(Account.user+".db", Context.MODE_PRIVATE, null);
			exsit = TableDao.isExsitDish(db,menuId);
		} catch (Exception e) {
			Debug.out("----------获取订货客户getClient----查询出错----");
		}finally {
			if(db!=null)
				db.close();
		}
		return exsit; 
	}
}
