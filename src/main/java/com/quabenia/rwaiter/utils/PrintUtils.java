/*
 * Builds kitchen tickets for a network receipt printer from an order's dishes. printData opens one
 * Pos connection on a background thread and resolves the menu name. It then runs up to three
 * layouts, picked by the PrintInfo slots, and each layout writes a header, dish lines, a property
 * and remark line per dish, and a timestamp footer before it cuts. A language code of 1, 2 or 3
 * chooses which name variant of halls, menus, dishes and properties is printed. The text helpers
 * pad strings to a 48-column line measured in gb2312 bytes.
 */
package com.quabenia.rwaiter.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.giusy.component.MToast;
import com.quabenia.rwaiter.R;
import com.quabenia.rwaiter.bean.Account;
import com.quabenia.rwaiter.bean.DishInfo;
import com.quabenia.rwaiter.bean.HallInfo;
import com.quabenia.rwaiter.bean.MenuInfo;
import com.quabenia.rwaiter.bean.PrintInfo;
import com.quabenia.rwaiter.bean.PropertyInfo;
import com.quabenia.rwaiter.manager.MenuManager;
import com.quabenia.rwaiter.sort.DishInfoSort;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PrintUtils {

	/**
	 * These values are the same as the last byte that getAlignCmd writes, so a caller's constant
	 * and the printer's argument match one to one.
	 */
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_RIGHT = 2;

	/**
	 * 判断打印语言
	 * 
	 * @param language
	 * @return
	 */
	public static String getHallNameLanguage(int language, HallInfo hall) {

		// Language 1 picks the plain name, 2 the Chinese name and 3 the English one. Any other
		// code returns an empty string, so nothing is printed for that name.
		switch (language) {
		case 1:
			return hall.getName();
		case 2:
			return hall.getNameCn();
		case 3:
			return hall.getNameEn();
		default:
			break;
		}
		return "";
	}

	/**
	 * 判断打印语言
	 * 
	 * @param language
	 * @return
	 */
	public static String getMenuNameLanguage(int language, MenuInfo menu) {

		// This uses the same 1/2/3 language mapping as getHallNameLanguage. printData sends an
		// empty header line when the code is out of range or the menu lookup fails.
		switch (language) {
		case 1:
			return menu.getName();
		case 2:
			return menu.getNameCn();
		case 3:
			return menu.getNameEn();
		default:
			break;
		}
		return "";
	}

	/**
	 * 判断打印语言
	 * 
	 * @param language
	 * @return
	 */
	public static String getPrintLanguage(int language, DishInfo dish) {

		// This uses the same 1/2/3 mapping. Every layout calls it for the name part of the
		// "quantity X code name" dish line.
		switch (language) {
		case 1:
			return dish.getName();
		case 2:
			return dish.getNameCn();
		case 3:
			return dish.getNameEn();
		default:
			break;
		}

		return "";
	}

	/**
	 * 判断打印语言
	 * 
	 * @param language
	 * @return
	 */
	public static String getPrintPopertyLanguage(int language, PropertyInfo property) {
		System.out.println("i:" + language);

		// This uses the same 1/2/3 mapping. The result becomes one comma-separated entry on a
		// dish's property line.
		switch (language) {
		case 1:
			return property.getName();
		case 2:
			return property.getNameCn();
		case 3:
			return property.getNameEn();
		default:
			break;
		}
		return "";
	}

	/**
	 * Set Pos Algin
	 * 
	 * @param arg
	 *            0:left, 1:middle, 2:right
	 * @return keyword
	 */
	public static String getAlignCmd(int arg) {
		// The first two bytes are fixed and only the third changes with the alignment. An arg
		// outside 0..2 keeps the default 0x00, so it falls back to left alignment.
		byte[] cmd = new byte[] { 0x1b, 0x61, 0x00 };
		switch (arg) {
		case ALIGN_LEFT:
			cmd[2] = 0x00;
			break;
		case ALIGN_CENTER:
			cmd[2] = 0x01;
			break;
		case ALIGN_RIGHT:
			cmd[2] = 0x02;
			break;
		default:
			break;
		}
		return new String(cmd);
	}

	/**
	 * 汉字字节长度计算。
	 * 
	 * @param str
	 * @return
	 */
	public static int getBytesLength(String str) {
		// Counts bytes in the printer's gb2312, not chars. A Chinese character counts as 2 columns
		// and ASCII as 1.
		return str.getBytes(Charset.forName("gb2312")).length;
	}

	/**
	 * 两列数据
	 * 
	 * @param leftText
	 * @param rightText
	 * @return
	 */
	public static String printTwoData(String leftText, String rightText) {
		StringBuilder sb = new StringBuilder();
		// Both widths are measured in gb2312 bytes so that Chinese text takes two of the 48
		// columns.
		int leftTextLength = getBytesLength(leftText);
		int rightTextLength = getBytesLength(rightText);
		sb.append(leftText);

		// 计算两侧需要的空格长度
		int marginBetweenMiddleAndRight = 48 - leftTextLength - rightTextLength;

		for (int i = 0; i < marginBetweenMiddleAndRight; i++) {
			sb.append(" ");
		}

		sb.append(rightText);
		return sb.toString();
	}

	/**
	 * 居中
	 * 
	 * @param text
	 * @return
	 */
	public static String printDataCenter(String text) {
		StringBuilder sb = new StringBuilder();
		int textLength = getBytesLength(text);
		// The same count goes on both sides, and integer division drops any odd column: a 5-byte
		// text gets 21 spaces on each side for 47 columns. A text over 48 bytes gives a negative
		// count and is returned unpadded.
		int length = (48 - textLength) / 2;
		for (int i = 0; i < length; i++) {
			sb.append(" ");
		}
		sb.append(text);
		for (int i = 0; i < length; i++) {
			sb.append(" ");
		}
		return sb.toString();
	}

	/**
	 * 打印虚线
	 * 
	 * @return
	 */
	public static String printLine() {
		StringBuilder sb = new StringBuilder();
		// The dash count is fixed at the same 48-column width the padding helpers assume.
		for (int i = 0; i < 48; i++) {
			sb.append("-");
		}
		return sb.toString();
	}

	/**
	 * 在后台线程中按打印配置依次打印，外带单另打印外带号
	 * 
	 * @param mContext
	 * @param tableNumber
	 * @param menuType
	 * @param time
	 * @param remark
	 * @param menuid
	 * @param list
	 * @param ip
	 * @param port
	 * @param language
	 * @param print
	 */
	public static void printData(final Context mContext,
			final String tableNumber, final String menuType, final String time,
			final String remark, final String menuid,
			final ArrayList<DishInfo> list, final String ip, final int port,
			final int language, final PrintInfo print) {
		// Printing runs on its own thread, so this method returns before anything prints. An
		// IOException is logged and shown to the user in a toast.
		new Thread() {
			public void run() {
				Pos pos = null;
				try {

					System.out.println("ip:" + ip);
					// The dishes are sorted by code before any layout runs, so every ticket lists
					// them in that order, except where getAllProperty regroups them.
					DishInfoSort dishSort = new DishInfoSort();
					dishSort.sortByCode(list);

					String menuName = null;
					// One connection carries every ticket of this call. If it fails, the catch
					// below only shows the print-failure toast.
					pos = new Pos(ip, port, "gb2312");

					System.out.println("pos:" + pos);

					MenuInfo menuinfo = MenuManager.getMenuName(mContext,
							menuid);
					// If the menu lookup finds nothing, the name becomes an empty string so that
					// the header's second line can still be printed without a null.
					if (menuinfo != null) {
						menuName = getMenuNameLanguage(language, menuinfo);
					}else{
						menuName="";
					}

					// Initialisation happens once, before the first layout. Later layouts depend
					// on their own size and bold resets and do not re-initialise.
					pos.initPos();

					System.out.println("print.getpFirst():"+print.getpFirst()+"=====print.getpSecond():"+print.getpSecond()+"------:"+print.getpThird());
					
					// Each of the three slots independently picks a layout: 1 one full ticket, 2
					// one ticket per unit, 3 one ticket per category, 4 one ticket per dish. Any
					// other value prints nothing for that slot. When two slots hold the same
					// value, that layout prints twice.
					if (print.getpFirst() == 1) {
						getAllOrder(pos, mContext, tableNumber, menuName, time,
								remark, list, language, print.getPaperWith(),
								print.getFontsize(),
								print.getFontPropertySize());
					} else if (print.getpFirst() == 2) {
						getAllDish(pos, mContext, tableNumber, menuName, time,
								remark, list, language, print.getPaperWith(),
								print.getFontsize(),
								print.getFontPropertySize());
					} else if (print.getpFirst() == 3) {
						getAllProperty(pos, mContext, tableNumber, menuName,
								time, remark, list, language, print.getPaperWith(),
								print.getFontsize(),
								print.getFontPropertySize());
					} else if (print.getpFirst() == 4) {
						getDishAllQuantity(pos, mContext, tableNumber, menuName,
								time, remark, list, language, print.getPaperWith(),
								print.getFontsize(),
								print.getFontPropertySize());
					}

					if (print.getpSecond() == 1) {
						getAllOrder(pos, mContext, tableNumber, menuName, time,
								remark, list, language, print.getPaperWith(),
								print.getFontsize(),
								print.getFontPropertySize());
					} else if (print.getpSecond() == 2) {
						getAllDish(pos, mContext, tableNumber, menuName, time,
								remark, list, language, print.getPaperWith(),
								print.getFontsize(),
								print.getFontPropertySize());
					} else if (print.getpSecond() == 3) {
						getAllProperty(pos, mContext, tableNumber, menuName,
								time, remark, list, language, print.getPaperWith(),
								print.getFontsize(),
								print.getFontPropertySize());
					} else if (print.getpSecond() == 4) {
						getDishAllQuantity(pos, mContext, tableNumber, menuName,
								time, remark, list, language, print.getPaperWith(),
								print.getFontsize(),
								print.getFontPropertySize());
					}

					if (print.getpThird() == 1) {
						getAllOrder(pos, mContext, tableNumber, menuName, time,
								remark, list, language, print.getPaperWith(),
								print.getFontsize(),
								print.getFontPropertySize());
					} else if (print.getpThird() == 2) {
						getAllDish(pos, mContext, tableNumber, menuName, time,
								remark, list, language, print.getPaperWith(),
								print.getFontsize(),
								print.getFontPropertySize());
					} else if (print.getpThird() == 3) {
						getAllProperty(pos, mContext, tableNumber, menuName,
								time, remark, list, language, print.getPaperWith(),
								print.getFontsize(),
								print.getFontPropertySize());
					} else if (print.getpThird() == 4) {
						getDishAllQuantity(pos, mContext, tableNumber, menuName,
								time, remark, list, language, print.getPaperWith(),
								print.getFontsize(),
								print.getFontPropertySize());
					}

					// The takeaway number prints only on the printer whose IP matches
					// Account.printip, and only when the menu type is "2". This gives one extra
					// ticket instead of one per printer.
					if (Account.printip != null && Account.printip.equals(print.getIp())&& menuType.equals("2")) {
						printTakeAwayNumber(pos, tableNumber);// 打印外带号
					}

				} catch (IOException e) {
					e.printStackTrace();
					// The toast is posted to the main looper because this code runs on the worker
					// thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							MToast.makeText(mContext, mContext.getResources().getString(R.string.printFail));
						}
					});
				} finally {
					// Runs after every layout so all tickets share one socket, and also when a
					// write failed partway.
					if (pos != null) {
						try {
							pos.closeIOAndSocket();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

		}.start();
	}

	/**
	 * 打印全部
	 * 
	 * @param pos
	 * @param mContext
	 * @param tableNumber
	 * @param menuName
	 * @param time
	 * @param remark
	 * @param list
	 * @param language
	 * @param paperWith
	 * @throws IOException
	 */
	public static void getAllOrder(Pos pos, Context mContext,
			String tableNumber, String menuName, String time, String remark,
			ArrayList<DishInfo> list, int language, double paperWith, int fontSize,
			int fontPropertySize) throws IOException {

		System.out.println("type------getAllOrder");
		// The header lines print enlarged and bold. The time and remark lines are skipped when
		// they are null or empty, but the table number and menu name always print.
		pos.setTextSize(3); // 3X 3Y enlarge word
		pos.bold(true);
		pos.printTextNewLine(tableNumber);

		pos.printTextNewLine(menuName);
		if (time != null && !time.isEmpty()) {
			pos.printTextNewLine(time);
		}

		if (remark != null && !remark.isEmpty()) {
			pos.printTextNewLine(remark);
		}
		pos.bold(false);
		// Size and bold are reset before the separator so the dash line and the item lines start
		// from normal text.
		pos.setTextSize(0); // recover the word size
		pos.printRow(1);
		pos.printLine();
		pos.printRow(1);

		// paperWith only appears in log output here and does not change the layout.
		int count = list.size();
		System.out.println("json:" + count);

		for (int k = 0; k < count; k++) {// 遍历点单菜品

			DishInfo info = list.get(k);
			System.out.println("json:" + info.getHHName());
			// 打印itemName

			pos.setTextSize(fontSize);
			pos.bold(true);
			// For example, quantity 2, code "A5" and name "Pizza" give "2 X A5 Pizza". The line is
			// printed bold at the configured fontSize.
			String data = info.getQuantity() + " X " + info.getCode() + " "
					+ getPrintLanguage(language, info);
			System.out.println("info:" + data.length() + "-------width:"
					+ paperWith + "----font:" + fontSize);
			System.out.println("info:" + data);
			pos.printText(data);
			pos.bold(false);
			pos.setTextSize(0); // recover the word size

			// 打印property
			String style = "";
			// getProperty() is non-null here, since isEmpty() is called on it directly. The stored
			// value is resolved through MenuManager into PropertyInfo entries, each printed in the
			// chosen language.
			if (!info.getProperty().isEmpty()) {
				ArrayList<PropertyInfo> itemProperty = MenuManager
						.getPropertyInfo(mContext, info.getProperty());
				for (PropertyInfo propertyInfo : itemProperty) {
					style = style
							+ getPrintPopertyLanguage(language, propertyInfo) + ",";
				}
			}

			if (!style.isEmpty()) {
				// Drops the trailing comma. The remark follows after a comma, so properties A and
				// B with remark R print "A,B,R".
				style = style.substring(0, style.length() - 1);
			}
			if (info.getRemark() != null && !info.getRemark().isEmpty()) {
				style = style + (style.isEmpty() ? "" : ",") + info.getRemark();
			}

			// The property line is printed only when there is something to show, and it uses its
			// own font size, fontPropertySize.
			if (!style.isEmpty()) {
				pos.setTextSize(fontPropertySize);
				System.out.println("property:" + style);
				pos.printText(style);
			}
			// Size is reset after each dish so the next dish line and the footer are not left at
			// the property size.
			pos.setTextSize(0);
			pos.printRow(1);
		}
		pos.printLine();
		pos.printRow(1);
		// The footer time comes from Utils.getTime() when printing happens, not from the order
		// time passed in.
		pos.printTextNewLine("Stampa Ore:" + Utils.getTime());
		pos.feedAndCut();
	}

	/**
	 * 全部打印每一道菜
	 * 
	 * @param pos
	 * @param mContext
	 * @param tableNumber
	 * @param menuName
	 * @param time
	 * @param remark
	 * @param list
	 * @param language
	 * @param paperWith
	 * @throws IOException
	 */
	public static void getAllDish(Pos pos, Context mContext,
			String tableNumber, String menuName, String time, String remark,
			ArrayList<DishInfo> list, int language, double paperWith, int fontSize,
			int fontPropertySize) throws IOException {

		for (int j = 0; j < list.size(); j++) {
			DishInfo dish = list.get(j);
			int count = dish.getQuantity();
			// A dish with quantity 3 produces three separate tickets, each showing "1 X". A
			// quantity of 0 or less produces none. Each ticket repeats the full header.
			for (int k = 0; k < count; k++) {
				pos.setTextSize(3); // 3X 3Y enlarge word
				pos.bold(true);
				pos.printTextNewLine(tableNumber);

				pos.printTextNewLine(menuName);

				if (time != null && !time.isEmpty()) {
					pos.printTextNewLine(time);
				}

				if (remark != null && !remark.isEmpty()) {
					pos.printTextNewLine(remark);
				}

				pos.bold(false);
				pos.setTextSize(0); // recover the word size
				pos.printRow(1);
				pos.printLine();
				pos.printRow(1);

				// Unlike getAllOrder, the dish line here is not bold.
				pos.setTextSize(fontSize);
				pos.bold(false);
				String data = "1 X " + dish.getCode() + " "
						+ getPrintLanguage(language, dish);
				System.out.println("info:" + data.length() + "-------width:"
						+ paperWith + "----font:" + fontSize);
				pos.printText(data);
				pos.bold(false);
				pos.setTextSize(0); // recover the word size

				// 打印property
				String style = "";
				if (!dish.getProperty().isEmpty()) {
					ArrayList<PropertyInfo> itemProperty = MenuManager
							.getPropertyInfo(mContext, dish.getProperty());
					for (PropertyInfo propertyInfo : itemProperty) {
						style = style
								+ getPrintPopertyLanguage(language, propertyInfo)
								+ ",";
					}
				}

				if (!style.isEmpty()) {
					style = style.substring(0, style.length() - 1);
				}

				if (dish.getRemark() != null && !dish.getRemark().isEmpty()) {
					style = style + (style.isEmpty() ? "" : ",") + dish.getRemark();
				}

				if (!style.isEmpty()) {
					pos.setTextSize(fontPropertySize);
					System.out.println("property:" + style);
					pos.printText(style);
				}

				pos.setTextSize(0);
				pos.printRow(1);
				pos.printLine();
				pos.printRow(1);
				pos.printTextNewLine("Stampa Ore:"
						+ Utils.getTime());
				pos.feedAndCut();

			}
		}

	}

	/**
	 * 每道菜单独打印一张，数量合并在一行
	 */
	public static void getDishAllQuantity(Pos pos, Context mContext,
			String tableNumber, String menuName, String time, String remark,
			ArrayList<DishInfo> list, int language, double paperWith, int fontSize,
			int fontPropertySize) throws IOException {
		System.out.println("type------getAllDish");

		for (int j = 0; j < list.size(); j++) {
			DishInfo dish = list.get(j);
			// The full quantity is printed on one line of the dish's single ticket. A dish with
			// quantity 3 gives one ticket with "3 X", where getAllDish gives three.
			int count = dish.getQuantity();
			pos.setTextSize(3); // 3X 3Y enlarge word
			pos.bold(true);
			pos.printTextNewLine(tableNumber);

			pos.printTextNewLine(menuName);

			if (time != null && !time.isEmpty()) {
				pos.printTextNewLine(time);
			}

			if (remark != null && !remark.isEmpty()) {
				pos.printTextNewLine(remark);
			}

			pos.bold(false);
			pos.setTextSize(0); // recover the word size
			pos.printRow(1);
			pos.printLine();
			pos.printRow(1);

			pos.setTextSize(fontSize);
			pos.bold(false);
			String data = count + " X " + dish.getCode() + " "
					+ getPrintLanguage(language, dish);
			System.out.println("info:" + data.length() + "-------width:"
					+ paperWith + "----font:" + fontSize);
			pos.printText(data);
			pos.setTextSize(0); // recover the word size

			// 打印property
			String style = "";
			if (!dish.getProperty().isEmpty()) {
				ArrayList<PropertyInfo> itemProperty = MenuManager
						.getPropertyInfo(mContext, dish.getProperty());
				for (PropertyInfo propertyInfo : itemProperty) {
					style = style
							+ getPrintPopertyLanguage(language, propertyInfo) + ",";
				}
			}

			if (!style.isEmpty()) {
				style = style.substring(0, style.length() - 1);
			}

			if (dish.getRemark() != null && !dish.getRemark().isEmpty()) {
				style = style + (style.isEmpty() ? "" : ",") + dish.getRemark();
			}

			if (!style.isEmpty()) {
				pos.setTextSize(fontPropertySize);
				System.out.println("property:" + style);
				pos.printText(style);
			}

			pos.setTextSize(0);
			pos.printRow(1);
			pos.printLine();
			pos.printRow(1);
			pos.printTextNewLine("Stampa Ore:"
					+ Utils.getTime());
			pos.feedAndCut();

		}

	}

	/**
	 * 打印所有的种类，然后分别打印菜品
	 * 
	 * @param pos
	 * @param mContext
	 * @param tableNumber
	 * @param menuName
	 * @param time
	 * @param remark
	 * @param list
	 * @param language
	 * @param paperWith
	 * @throws IOException
	 */
	public static void getAllProperty(Pos pos, Context mContext,
			String tableNumber, String menuName, String time, String remark,
			ArrayList<DishInfo> list, int language, double paperWith, int fontSize,
			int fontPropertySize) throws IOException {

		// 将list分别封装到一个map中
		Map<String, ArrayList<DishInfo>> map = new HashMap<String, ArrayList<DishInfo>>();
		// Dishes are grouped by category code. Within each group they keep the sorted order from
		// printData, but the groups come out in HashMap order, so the order of category tickets is
		// not fixed.
		for (DishInfo dish : list) {
			if (map.get(dish.getFlcode()) == null)
				map.put(dish.getFlcode(), new ArrayList<DishInfo>());
			System.out.println("dish.getFlcode():" + dish.getFlcode());
			map.get(dish.getFlcode()).add(dish);
		}
		System.out.println("map:" + map);
		// 然后再遍历key
		for (Map.Entry<String, ArrayList<DishInfo>> entry : map.entrySet()) {
			ArrayList<DishInfo> dishes = entry.getValue();
			// The category name is resolved in the print language and printed as an extra enlarged
			// header line under the order details.
			String flname = MenuManager.getCategoryName(mContext,
					entry.getKey(), language);
			int count = dishes.size();

			pos.setTextSize(3); // 3X 3Y enlarge word
			pos.bold(true);
			pos.printTextNewLine(tableNumber);

			pos.printTextNewLine(menuName);

			if (time != null && !time.isEmpty()) {
				pos.printTextNewLine(time);
			}

			if (remark != null && !remark.isEmpty()) {
				pos.printTextNewLine(remark);
			}

			pos.printTextNewLine(flname);

			pos.bold(false);

			// This size is overwritten straight away by the reset below. The dish lines get
			// fontSize from the setTextSize call inside the loop.
			pos.setTextSize(fontSize);

			pos.setTextSize(0); // recover the word size

			pos.printRow(1);
			pos.printLine();
			pos.printRow(1);
			for (int k = 0; k < count; k++) {// 遍历点单菜品
				DishInfo info = dishes.get(k);
				// 打印itemName
				pos.setTextSize(fontSize);
				String data = info.getQuantity() + " X " + info.getCode() + " "
						+ getPrintLanguage(language, info);
				System.out.println("info:" + data + "-------width:" + paperWith);
				pos.printText(data);

				// 打印property
				String style = "";
				if (!info.getProperty().isEmpty()) {
					ArrayList<PropertyInfo> itemProperty = MenuManager
							.getPropertyInfo(mContext, info.getProperty());
					for (PropertyInfo propertyInfo : itemProperty) {
						style = style
								+ getPrintPopertyLanguage(language, propertyInfo)
								+ ",";
					}
				}

				if (!style.isEmpty()) {
					style = style.substring(0, style.length() - 1);
				}
				if (info.getRemark() != null && !info.getRemark().isEmpty()) {
					style = style + (style.isEmpty() ? "" : ",") + info.getRemark();
				}

				if (!style.isEmpty()) {
					pos.setTextSize(fontPropertySize);
					System.out.println("property:" + style);
					pos.printText(style);
				}
				pos.setTextSize(0);
				pos.printRow(1);
			}
			// Each category gets its own footer and cut, so a kitchen station receives only its
			// own dishes.
			pos.printLine();
			pos.printRow(1);
			pos.printTextNewLine("Stampa Ore:"
					+ Utils.getTime());
			pos.feedAndCut();
		}

	}

	/**
	 * 打印外带号
	 * 
	 * @param pos
	 * @param tableNumber
	 * @throws IOException
	 */
	public static void printTakeAwayNumber(Pos pos, String tableNumber)
			throws IOException {
		pos.bold(true);
		// Four blank rows on each side pad the enlarged, centred number so it stands alone on a
		// short ticket. This layout uses fontSize and alignment instead of setTextSize.
		pos.printRow(4);
		pos.fontSize(2);
		pos.alignment(ALIGN_CENTER);
		pos.printTextNewLine(tableNumber);
		pos.printRow(4);
		pos.feedAndCut();
	}
}
