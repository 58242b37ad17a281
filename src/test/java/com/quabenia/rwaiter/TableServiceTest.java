/*
 * Tests of opening a table with a menu and service lines, merging two free tables, adding services
 * to an open table, and opening a merged table that was closed at the till, all in hall 1. tap
 * hands performItemClick a freshly built tile view, not null, and press clicks a button on a
 * freshly built service row. tables() treats the appearance of table 3 as the sign that the hall's
 * list has loaded. Service lines are checked on the server through server.lines(token).
 */
package com.quabenia.rwaiter;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.quabenia.rwaiter.bean.MenuInfo;
import com.quabenia.rwaiter.bean.TableInfo;
import com.quabenia.rwaiter.store.OrderFoodActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 4, 5, 9 and 19 on hall 1, tables 1, 2 and 3 (each test closes what it opened). */
public class TableServiceTest extends AppFlow {

	private static void tap(AdapterView<?> grid, int i) {
		// The built view is passed so that item listeners that read the clicked view get one.
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 0);
	}

	/** Taps the + or - of a service row. */
	private static void press(Dialog d, int row, int button) {
		GridView services = d.findViewById(R.id.grid1);
		// The button comes from a newly built row view, so the click goes through whatever
		// listener the adapter sets on that view.
		services.getAdapter().getView(row, null, services).findViewById(button).performClick();
	}

	private static GridView tables(IndexActivity index) {
		final GridView tables = index.findViewById(R.id.grid);
		waitFor(() -> tablePosition(tables, "3") >= 0);
		return tables;
	}

	private static String tile(GridView tables, String number, int id) {
		int i = tablePosition(tables, number);
		return ((TextView) tables.getAdapter().getView(i, null, tables).findViewById(id)).getText().toString();
	}

	@Test
	public void openTableWithServices() {
		IndexActivity index = signIn();
		GridView tables = tables(index);
		tap(tables, tablePosition(tables, "1"));
		Dialog d = ShadowDialog.getLatestDialog();
		GridView menus = d.findViewById(R.id.grid);
		assertEquals(2, menus.getCount());
		tap(menus, 0);
		// Row 0 ends at 1 (add, add, minus) and row 1 gets a minus only, so the server should hold
		// one line, S1 with quantity 1.
		press(d, 0, R.id.btn_add);
		press(d, 0, R.id.btn_add);
		press(d, 0, R.id.btn_minus);
		press(d, 1, R.id.btn_minus);
		d.findViewById(R.id.btn_next).performClick();
		d.findViewById(R.id.btn_confirm).performClick();
		OrderFoodActivity order = next(index, OrderFoodActivity.class);
		String menu = ((MenuInfo) menus.getItemAtPosition(0)).getHHName();
		// The title is the "table" string, the number, and the menu name in " ( ... )".
		assertEquals(index.getString(R.string.table) + "1 ( " + menu + " )", order.title.getText().toString());
		String token = order.getIntent().getStringExtra("token");
		JSONArray lines = server.lines(token);
		assertEquals(1, lines.length());
		assertEquals("S1", lines.optJSONObject(0).optString("Code"));
		assertEquals(1, lines.optJSONObject(0).optInt("Quantity"));
		assertEquals(1, ((TableInfo) tables.getItemAtPosition(tablePosition(tables, "1"))).getStatus());
		// As in addServiceOnOpenTable, the S1 quantity shows up as the tile's adult count.
		assertEquals("1", tile(tables, "1", R.id.lbl_adult));
		server.closeOrder(token);
	}

	@Test
	public void mergeTwoFreeTables() {
		IndexActivity index = signIn();
		GridView tables = tables(index);
		index.right.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Next with no table chosen must be refused with the selectTable toast.
		d.findViewById(R.id.btn_v0_next).performClick();
		assertEquals(index.getString(R.string.selectTable), ShadowToast.getTextOfLatestToast());
		GridView free = d.findViewById(R.id.grid0);
		tap(free, tablePosition(free, "2"));
		tap(free, tablePosition(free, "3"));
		d.findViewById(R.id.btn_v0_next).performClick();
		tap((GridView) d.findViewById(R.id.grid), 1);
		d.findViewById(R.id.btn_confirm).performClick();
		OrderFoodActivity order = next(index, OrderFoodActivity.class);
		assertTrue(order.title.getText().toString().contains("2-3"));
		// After merging, table 2 has no tile of its own; the merged tile is named "2-3".
		assertEquals(-1, tablePosition(tables, "2"));
		assertEquals(1, ((TableInfo) tables.getItemAtPosition(tablePosition(tables, "2-3"))).getStatus());
		assertEquals("6", tile(tables, "2-3", R.id.lbl_people));
		server.closeOrder(order.getIntent().getStringExtra("token"));
	}

	@Test
	public void addServiceOnOpenTable() {
		final String token = server.openTable("1", "1", "1", 0, 0);
		IndexActivity index = signIn();
		GridView tables = tables(index);
		tap(tables, tablePosition(tables, "1"));
		final OrderFoodActivity order = next(index, OrderFoodActivity.class);
		// Waiting for the amount label makes sure the order has loaded before the right button is
		// checked.
		waitFor(() -> !order.lbl_amount.getText().toString().isEmpty());
		assertEquals(View.VISIBLE, order.right.getVisibility());
		order.right.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		press(d, 0, R.id.btn_add);
		press(d, 1, R.id.btn_add);
		press(d, 1, R.id.btn_add);
		d.findViewById(R.id.ok).performClick();
		// The added S2 line comes after the S1 line opened by the server, so the order holds 2
		// lines.
		waitFor(() -> server.lines(token).length() == 2);
		assertEquals("S2", server.lines(token).optJSONObject(1).optString("Code"));
		assertEquals(2, server.lines(token).optJSONObject(1).optInt("Quantity"));
		// Two S2 taps show as child "2", while the one S1 line keeps adult at "1".
		waitFor(() -> tile(tables, "1", R.id.lbl_child).equals("2"));
		assertEquals("1", tile(tables, "1", R.id.lbl_adult));
		server.closeOrder(token);
	}

	@Test
	public void mergedTableClosedAtTillAfterTabSwitches() {
		String token = server.openTable("1", "2-3", "1", 2, 0);
		IndexActivity index = signIn();
		// The tabs are switched away from the store tab and back before the tap, so the table grid
		// has been rebuilt.
		for (int tab : new int[]{R.id.settings, R.id.store, R.id.takeaway, R.id.store}) {
			index.findViewById(tab).performClick();
			ShadowLooper.idleMainLooper();
		}
		// The order is closed before the tap, so opening "2-3" meets the closed-order tip.
		server.closeOrder(token);
		OrderFoodActivity order = openTable(index, "2-3");
		okTip(order, "This order has been closed");
		GridView tables = index.findViewById(R.id.grid);
		waitFor(() -> tablePosition(tables, "2-3") < 0);
		StringBuilder numbers = new StringBuilder();
		for (int i = 0; i < tables.getCount(); i++) {
			numbers.append(((TableInfo) tables.getItemAtPosition(i)).getNumber()).append(' ');
		}
		// Once the merge is gone the grid lists single tables 1 to 6 in order; the builder adds a
		// space after each number.
		assertEquals("1 2 3 4 5 6 ", numbers.toString());
	}
}
