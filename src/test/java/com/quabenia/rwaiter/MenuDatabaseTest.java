/*
 * Signs in as the demo user so the menu database is downloaded, then calls TableManager and
 * MenuManager directly with the index screen as context. The tests check the counts and fields
 * they return against the test server's data.
 */
package com.quabenia.rwaiter;

import com.quabenia.rwaiter.bean.DishInfo;
import com.quabenia.rwaiter.bean.MenuInfo;
import com.quabenia.rwaiter.bean.PrintInfo;
import com.quabenia.rwaiter.bean.PropertyInfo;
import com.quabenia.rwaiter.bean.TableInfo;
import com.quabenia.rwaiter.manager.MenuManager;
import com.quabenia.rwaiter.manager.TableManager;
import com.quabenia.rwaiter.utils.Utils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The managers over the menu database that sign-in downloads, called as the screens call them. */
public class MenuDatabaseTest extends AppFlow {

	@Test
	public void hallsTablesAndTodaysMenus() {
		IndexActivity index = signIn();
		assertEquals("1", TableManager.getHallList(index).get(0).getId());
		assertEquals(2, TableManager.getHallList(index).size());
		// Table 3 is marked open by mapping its number to a token. getTableList then gives the
		// third table (index 2) that token, while the first table keeps status 0.
		HashMap<String, String> open = new HashMap<>();
		open.put("3", "T3");
		ArrayList<TableInfo> tables = TableManager.getTableList(index, "1", open);
		assertEquals(6, tables.size());
		assertEquals("T3", tables.get(2).getToken());
		assertEquals(0, tables.get(0).getStatus());
		// Utils.getWeek supplies today's weekday, so the menu counts depend on the server offering
		// these menus every day.
		assertEquals(2, TableManager.getMenuList(index, Utils.getWeek(), "1").size());
		ArrayList<MenuInfo> takeaway = TableManager.getMenuList(index, Utils.getWeek(), "2");
		assertEquals(2, takeaway.size());
		assertTrue(TableManager.isExsitService(index, "1"));
		assertTrue(!TableManager.isExsitService(index, "2"));
	}

	@Test
	public void dishesSearchPropertiesAndPrinters() {
		IndexActivity index = signIn();
		assertEquals(6, MenuManager.getAllDishList(index, "2").size());
		// Dish 30 has two entries under "1". Dish 33 has none there, but getOriginalDishList still
		// finds one.
		assertEquals(2, MenuManager.getDishList(index, "30", "1").size());
		assertEquals(0, MenuManager.getDishList(index, "33", "1").size());
		assertEquals(1, MenuManager.getOriginalDishList(index, "33").size());

		DishInfo steak = MenuManager.getDishList(index, "20", "1").get(0);
		// The steak's property codes and price yield two option groups. The first starts
		// unselected and holds three options.
		ArrayList<PropertyInfo> groups = MenuManager.getDishPropertyList(index, steak.getProperty(), steak.gettPrice());
		assertEquals(2, groups.size());
		assertEquals(0, groups.get(0).getIsSelect());
		assertEquals(3, groups.get(0).getList().size());
		ArrayList<PropertyInfo> options = MenuManager.getPropertyInfo(index, "B2,A1");
		assertEquals("B2", options.get(0).getFlcode());
		assertEquals(0.5, options.get(0).getPrice(), 0.001);

		ArrayList<DishInfo> lines = new ArrayList<>();
		lines.add(steak);
		// The line with idno "service" lands on no printer. Only the steak is grouped, under the
		// single printer on the test printer's port.
		DishInfo service = new DishInfo();
		service.setIdno("service");
		lines.add(service);
		ArrayList<PrintInfo> printers = MenuManager.getPrintDishList(index, lines);
		assertEquals(1, printers.size());
		assertEquals(printer.port(), printers.get(0).getPort());
		assertEquals(1, printers.get(0).getDishList().size());
	}
}
