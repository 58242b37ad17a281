/*
 * Keeps session values and printer settings in static fields, so the whole process shares one copy
 * of each.
 */
package com.quabenia.rwaiter.bean;

import java.util.ArrayList;

public class Account {
    public static String user, pass, token, tokenid, imageLink,menuid,hallid,tableid,nodeID,regEndDate,language, regNameIt, printType;
    public static ArrayList<String> imageList = new ArrayList<String>();//放置图片地址
    public static String printip = "";
    public static int printpost = 9600;
}
