/*
 * Wraps read-only menu lookups against a per-user SQLite file whose name is Account.user followed
 * by ".db". Each static method opens that file, passes the handle to the matching MenuDao method,
 * logs any exception instead of throwing it, and closes the handle in finally, so no connection
 * outlives a call. A failure shows up only as the method's starting value: an empty list, an empty
 * string or null, depending on the method. The file name is read from Account.user on every call,
 * so whatever user is set at that moment decides which database is read.
 */
package com.quabenia.rwaiter.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quabenia.rwaiter.bean.Account;
import com.quabenia.rwaiter.bean.CategoryInfo;
import com.quabenia.rwaiter.bean.DishInfo;
import com.quabenia.rwaiter.bean.HallInfo;
import com.quabenia.rwaiter.bean.MenuInfo;
import com.quabenia.rwaiter.bean.PrintInfo;
import com.quabenia.rwaiter.bean.PropertyInfo;
import com.quabenia.rwaiter.dao.MenuDao;
import com.quabenia.rwaiter.utils.Debug;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * All methods are static and share no fields; the only shared state is Account.user, read afresh
 * each time.
 */
public class MenuManager {

    /**
     * Lists every category MenuDao reads from the user database; on failure the empty list created
     * above is returned, so an empty result can mean either no categories or a failed query.
     */
    public static ArrayList<CategoryInfo> getCategoryList(Context context) {
        ArrayList<CategoryInfo> categoryList = new ArrayList<CategoryInfo>();
        SQLiteDatabase db = null;
        // 连接数据库
        System.out.println("Account:" + Account.user + ".db");
        try {
            // ---- 创建数据库文件 ----
            db = context.openOrCreateDatabase(Account.user + ".db", Context.MODE_PRIVATE, null);
            categoryList = MenuDao.getCategoryList(db);

        } catch (Exception e) {
            Debug.out("----------获取订货客户getClient----查询出错----");
        } finally {
            // 关闭数据库
            if (db != null) {
                // The null check matters because db stays null when openOrCreateDatabase itself
                // throws; on every other path the handle is closed here, after success or failure
                // alike.
                db.close();
            }
        }
        return categoryList;
    }


    /**
     * Forwards menuId and productCountMap to MenuDao together; the two-argument overload further
     * down makes the same call without the count map.
     */
    public static ArrayList<DishInfo> getAllDishList(Context context, String menuId, HashMap<String, Integer> productCountMap) {
        ArrayList<DishInfo> dishList = new ArrayList<DishInfo>();
        SQLiteDatabase db = null;
        // 连接数据库
        System.out.println("Account:" + Account.user + ".db");
        try {
            // ---- 创建数据库文件 ----
            db = context.openOrCreateDatabase(Account.user + ".db", Context.MODE_PRIVATE, null);
            dishList = MenuDao.getAllDishList(db, menuId, productCountMap);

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
     * Filtering by dish code and menu id happens inside MenuDao; this wrapper only supplies the
     * handle and turns errors into an empty list.
     */
    public static ArrayList<DishInfo> getDishList(Context context, String code, String menuId) {
        ArrayList<DishInfo> dishInfoList = new ArrayList<DishInfo>();
        SQLiteDatabase db = null;
        // 连接数据库
        System.out.println("Account:" + Account.user + ".db");
        try {
            // ---- 创建数据库文件 ----
            db = context.openOrCreateDatabase(Account.user + ".db", Context.MODE_PRIVATE, null);
            dishInfoList = MenuDao.getDishList(db, code, menuId);

        } catch (Exception e) {
            Debug.out("----------获取订货客户getClient----查询出错----");
        } finally {
            // 关闭数据库
            if (db != null) {
                db.close();
            }
        }
        return dishInfoList;
    }


    public static ArrayList<DishInfo> getOriginalDishList(Context context, String code) {
        // Unlike the neighbouring methods the result starts as null, so a failed open or query
        // returns null rather than an empty list and callers need a null check before iterating.
        ArrayList<DishInfo> dishList = null;
        SQLiteDatabase db = null;
        try {
            db = context.openOrCreateDatabase(Account.user + ".db", Context.MODE_PRIVATE, null);
            dishList = MenuDao.getOriginalDishList(db, code);
        }catch (Exception e){
            Debug.out("----------getOriginalDishInfo----查询出错----");
        }finally {
            if (db != null) {
                db.close();
            }
        }
        return dishList;

    }


    /**
     * Turns the caller's dish list into PrintInfo rows using lookups in the user database; on
     * failure the exception message goes to standard output rather than through Debug, and an
     * empty list is returned.
     */
    public static ArrayList<PrintInfo> getPrintDishList(Context context, ArrayList<DishInfo> dishList) {
        ArrayList<PrintInfo> printDishList = new ArrayList<PrintInfo>();
        SQLiteDatabase db = null;
        // 连接数据库
        System.out.println("Account:" + Account.user + ".db");
        try {
            // ---- 创建数据库文件 ----
            db = context.openOrCreateDatabase(Account.user + ".db", Context.MODE_PRIVATE, null);
            printDishList = MenuDao.getPrintDishList(db, dishList);

        } catch (Exception e) {
            System.out.println("----------获取订货客户getClient----查询出错----:" + e.getLocalizedMessage());
        } finally {
            // 关闭数据库
            if (db != null) {
                db.close();
            }
        }
        return printDishList;
    }

    /**
     * propertyKey and salePrice2 are both handed to MenuDao unchanged; any price arithmetic for
     * the properties happens there.
     */
    public static ArrayList<PropertyInfo> getDishPropertyList(Context context, String propertyKey, double salePrice2) {
        ArrayList<PropertyInfo> dishPropertyList = new ArrayList<PropertyInfo>();
        SQLiteDatabase db = null;
        // 连接数据库
        System.out.println("Account:" + Account.user + ".db");
        try {
            // ---- 创建数据库文件 ----
            db = context.openOrCreateDatabase(Account.user + ".db", Context.MODE_PRIVATE, null);
            dishPropertyList = MenuDao.getDishPropertyList(db,propertyKey, salePrice2);

        } catch (Exception e) {
            Debug.out("----------获取订货客户getClient----查询出错----:" + e.getLocalizedMessage());
        } finally {
            // 关闭数据库
            if (db != null) {
                db.close();
            }
        }
        return dishPropertyList;
    }

    public static ArrayList<PropertyInfo> getPropertyInfo(Context context, String key) {
        ArrayList<PropertyInfo> propertyList = new ArrayList<PropertyInfo>();
        SQLiteDatabase db = null;
        // 连接数据库
        System.out.println("Account:" + Account.user + ".db");
        try {
            // ---- 创建数据库文件 ----
            db = context.openOrCreateDatabase(Account.user + ".db", Context.MODE_PRIVATE, null);
            propertyList = MenuDao.getPropertyInfo(db, key);
        } catch (Exception e) {
            Debug.out("----------获取订货客户getClient----查询出错----:" + e.getLocalizedMessage());
        } finally {
            // 关闭数据库
            if (db != null) {
                db.close();
            }
        }
        return propertyList;
    }

    /**
     * printLanguage is passed through so MenuDao can pick the name; if the query fails the caller
     * gets an empty string, so a label can come out blank instead of an exception being raised.
     */
    public static String getCategoryName(Context context, String categoryId, int printLanguage) {
        String categoryName = "";
        SQLiteDatabase db = null;
        // 连接数据库
        System.out.println("Account:" + Account.user + ".db");
        try {
            // ---- 创建数据库文件 ----
            db = context.openOrCreateDatabase(Account.user + ".db", Context.MODE_PRIVATE, null);
            categoryName = MenuDao.getCategoryName(db, categoryId, printLanguage);
        } catch (Exception e) {
            Debug.out("----------获取订货客户getClient----查询出错----:" + e.getLocalizedMessage());
        } finally {
            // 关闭数据库
            if (db != null) {
                db.close();
            }
        }
        return categoryName;
    }

    /**
     * Returns null when the open or query fails, so callers must check before reading the MenuInfo
     * fields.
     */
    public static MenuInfo getMenuName(Context context, String menuId) {
        MenuInfo menuInfo = null;
        SQLiteDatabase db = null;
        // 连接数据库
        System.out.println("Account:" + Account.user + ".db");
        try {
            // ---- 创建数据库文件 ----
            db = context.openOrCreateDatabase(Account.user + ".db", Context.MODE_PRIVATE, null);
            menuInfo = MenuDao.getMenuName(db, menuId);
        } catch (Exception e) {
            Debug.out("----------获取订货客户getClient----查询出错----:" + e.getLocalizedMessage());
        } finally {
            // 关闭数据库
            if (db != null) {
                db.close();
            }
        }
        return menuInfo;
    }

    /**
     * Same lookup as the three-argument getAllDishList but without a product count map.
     */
    public static ArrayList<DishInfo> getAllDishList(Context context, String menuId) {
        ArrayList<DishInfo> dishList = new ArrayList<DishInfo>();
        SQLiteDatabase db = null;
        // 连接数据库
        System.out.println("Account:" + Account.user + ".db");
        try {
            // ---- 创建数据库文件 ----
            db = context.openOrCreateDatabase(Account.user + ".db", Context.MODE_PRIVATE, null);
            dishList = MenuDao.getAllDishList(db, menuId);

        } catch (Exception e) {
            // errors are ignored silently; the list gathered so far is returned
        } finally {
            // 关闭数据库
            if (db != null) {
                db.close();
            }
        }
        return dishList;
    }


    /**
     * Categories are derived from the supplied dish list inside MenuDao; this overload differs
     * from the parameterless one only in that argument.
     */
    public static ArrayList<CategoryInfo> getCategoryList(Context context, ArrayList<DishInfo> dishList) {
        ArrayList<CategoryInfo> categoryList = new ArrayList<CategoryInfo>();
        SQLiteDatabase db = null;
        // 连接数据库
        System.out.println("Account:" + Account.user + ".db");
        try {
            // ---- 创建数据库文件 ----
            db = context.openOrCreateDatabase(Account.user + ".db", Context.MODE_PRIVATE, null);
            categoryList = MenuDao.getCategoryList(db, dishList);

        } catch (Exception e) {
            System.out.println("----------获取订货客户getClient----查询出错----");
        } finally {
            // 关闭数据库
            if (db != null) {
                db.close();
            }
        }
        return categoryList;
    }

    /**
     * Yields null on any failure, with the exception message printed to standard output.
     */
    public static HallInfo getHallName(Context context, String id) {
        HallInfo hallInfo = null;
        SQLiteDatabase db = null;
        // 连接数据库
        System.out.println("Account:" + Account.user + ".db");
        try {
            // ---- 创建数据库文件 ----
            db = context.openOrCreateDatabase(Account.user + ".db", Context.MODE_PRIVATE, null);
            hallInfo = MenuDao.getHallName(db, id);
        } catch (Exception e) {
            System.out.println("----------获取订货客户getClient----查询出错----:" + e.getLocalizedMessage());
        } finally {
            // 关闭数据库
            if (db != null) {
                db.close();
            }
        }
        return hallInfo;
    }
}
