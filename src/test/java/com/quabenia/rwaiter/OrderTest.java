/*
 * Drives the order screen end to end against the test server. Each test opens a table on the
 * server, signs in and taps its tile, then searches, adds, edits, sends or deletes lines, checking
 * the list, the totals and the server's lines. The helpers read rows through the screen's own
 * adapter and list, the same way the list draws them. Each test ends by closing the order it
 * opened, by its token, so the tables are free again for the next test.
 */
package com.quabenia.rwaiter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quabenia.rwaiter.bean.DishInfo;
import com.quabenia.rwaiter.store.ImageOrderActivity;
import com.quabenia.rwaiter.store.OrderFoodActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OrderTest extends AppFlow {

	/** Taps the open table's tile on the store tab and waits for the order screen to load. */
	private static OrderFoodActivity openTile(IndexActivity index, String desk) {
		OrderFoodActivity order = openTable(index, desk);
		// The amount label stays empty until the order's data has loaded, so any text there means
		// the screen is ready.
		waitFor(() -> order.lbl_amount.getText().length() > 0);
		return order;
	}

	/** Opens the picture menu from the order screen and waits for its dishes. */
	private static ExpandableListView pictureMenu(OrderFoodActivity order) {
		// The back control opens the picture menu as a new activity, which next then builds.
		order.back.performClick();
		ImageOrderActivity menu = next(order, ImageOrderActivity.class);
		ExpandableListView dishes = menu.findViewById(R.id.rec_right);
		// The dish list fills asynchronously; waiting for a group avoids reading an empty adapter.
		waitFor(() -> dishes.getExpandableListAdapter().getGroupCount() > 0);
		return dishes;
	}

	/** The row view of the order list, as the list shows it. */
	private static View row(OrderFoodActivity order, int i) {
		// Builds a row with no recycled view, so its buttons are bound to line i and their clicks
		// change that line and the totals.
		return order.adapter.getView(i, null, order.listView);
	}

	private static DishInfo line(OrderFoodActivity order, int i) {
		return order.adapter.getItem(i);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void orderScreenSearchDialogsLinesAndTabs() {
		// Opens table 4 on the server and keeps the token, which closes the order at the end.
		String token = server.openTable("1", "4", "1", 2, 0);
		IndexActivity index = signIn();
		OrderFoodActivity order = openTile(index, "4");
		assertEquals("0", order.lbl_quantity.getText().toString());

		// Empty text and an unknown code each end in a toast rather than a dish.
		search(order, "");
		assertEquals(order.getString(R.string.noSearch), ShadowToast.getTextOfLatestToast());
		search(order, "99");
		assertEquals(order.getString(R.string.noFind), ShadowToast.getTextOfLatestToast());

		// Code 30 matches two dishes, so a choice list comes first. Picking the second opens its
		// quantity dialog, where two taps on add make 2.
		Dialog d = search(order, "30");
		ListView choices = d.findViewById(R.id.listView);
		assertEquals(2, choices.getAdapter().getCount());
		choices.performItemClick(null, 1, 1);
		d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.btn_add).performClick();
		d.findViewById(R.id.btn_add).performClick();
		assertEquals("2", text(d.getWindow().getDecorView(), R.id.lbl_quantity));
		// A leading # takes the hashtag path; that line's operate type is checked below.
		search(order, "#33").findViewById(R.id.btn_add).performClick();

		// Dish 20 has two option groups. Tapping options 0 and 1 of group 0, then 0 and 1 of group
		// 1, leaves A2,B1,B2 on the line: a tap in group 0 replaces its choice, while group 1
		// keeps both choices. The price shown becomes 19.50.
		d = search(order, "20");
		option(d, 0, 0);
		option(d, 0, 1);
		option(d, 1, 0);
		option(d, 1, 1);
		assertEquals("19.50", text(d.getWindow().getDecorView(), R.id.lbl_price));
		d.findViewById(R.id.btn_add).performClick();

		// Three lines: the water at 2, the hashtag dish at 1 and the steak at 1, so 4 items in
		// all.
		assertEquals(3, order.adapter.getCount());
		assertEquals("Acqua frizzante", line(order, 0).getName());
		assertEquals("hashtag", line(order, 1).getOperateType());
		assertEquals("A2,B1,B2", line(order, 2).getProperty());
		assertEquals("4", order.lbl_quantity.getText().toString());
		assertEquals("27.50", order.lbl_amount.getText().toString());

		// One water fewer and one hashtag dish more moves the total from 27.50 to 29.50, a net
		// +2.00. The delete below shows that a water costs 2.00, so the hashtag dish costs 4.00: 2
		// x 2.00 + 4.00 + 19.50 = 27.50.
		row(order, 0).findViewById(R.id.btn_minus).performClick();
		row(order, 1).findViewById(R.id.btn_add).performClick();
		assertEquals("29.50", order.lbl_amount.getText().toString());

		// Swiping open row 2 shows its menu. The first button edits the remark, which the property
		// text then ends with.
		order.listView.smoothOpenMenu(2);
		order.listView.getOpenMenuView().getChildAt(0).performClick();
		d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.et_remark)).setText("ben cotta");
		d.findViewById(R.id.btn_confirm).performClick();
		assertTrue(text(row(order, 2), R.id.lbl_property).endsWith("ben cotta"));
		// The second button on row 0 deletes the water after confirmation, taking 2.00 off: 29.50
		// falls to 27.50.
		order.listView.smoothOpenMenu(0);
		order.listView.getOpenMenuView().getChildAt(1).performClick();
		confirm();
		assertEquals(2, order.adapter.getCount());
		assertEquals("27.50", order.lbl_amount.getText().toString());

		// Tab 1 lists sent lines, of which there are none yet; tab 0 brings back the two pending
		// ones.
		TabLayout tabs = order.findViewById(R.id.tab_layout);
		tabs.getTabAt(1).select();
		assertEquals(0, order.adapter.getCount());
		tabs.getTabAt(0).select();
		assertEquals(2, order.adapter.getCount());

		// the pending lines come back from ShopCart.db when the table is opened again
		order.finish();
		order = openTile(index, "4");
		assertEquals(2, order.adapter.getCount());
		// The reopened count is the hashtag dish at 2 plus the steak at 1, which gives 3 items and
		// 2 x 4.00 + 19.50 = 27.50.
		assertEquals("3", order.lbl_quantity.getText().toString());
		assertEquals("27.50", order.lbl_amount.getText().toString());
		assertEquals("ben cotta", line(order, 1).getRemark());
		// a line off the menu keeps its changes too
		row(order, 0).findViewById(R.id.btn_add).performClick();
		order.finish();
		order = openTile(index, "4");
		// The hashtag line's extra tap, from 2 to 3, survives the reopen.
		assertEquals(3, line(order, 0).getQuantity());
		server.closeOrder(token);
	}

	@Test
	public void sendMovesLinesToOrderedAndUpdatesTile() {
		String token = server.openTable("1", "5", "1", 2, 0);
		IndexActivity index = signIn();
		OrderFoodActivity order = openTile(index, "5");
		search(order, "10").findViewById(R.id.btn_add).performClick();
		search(order, "31").findViewById(R.id.btn_add).performClick();
		// Sending asks for confirmation. Afterwards the pending list empties and both lines reach
		// the server.
		order.btn_confirm.performClick();
		confirm();
		waitFor(() -> order.adapter.getCount() == 0);
		assertEquals(2, server.lines(token).length());
		// 9.50 is now the sent total, and the send button stays disabled while nothing is pending.
		assertEquals("9.50", order.lbl_amount.getText().toString());
		assertFalse(order.btn_confirm.isEnabled());
		TabLayout tabs = order.findViewById(R.id.tab_layout);
		tabs.getTabAt(1).select();
		assertEquals(2, order.adapter.getCount());

		GridView grid = index.findViewById(R.id.grid);
		// A tile view built fresh from the grid adapter shows the same total as the order screen.
		View tile = grid.getAdapter().getView(openTablePosition(grid, "5"), null, grid);
		assertEquals("9.50", text(tile, R.id.lbl_amount));

		order.finish();
		// A reopened screen starts with no pending lines but still shows the sent total and the
		// sent lines.
		OrderFoodActivity again = openTile(index, "5");
		assertEquals(0, again.adapter.getCount());
		assertEquals("9.50", again.lbl_amount.getText().toString());
		((TabLayout) again.findViewById(R.id.tab_layout)).getTabAt(1).select();
		assertEquals("Spaghetti al pomodoro", line(again, 0).getName());
		server.closeOrder(token);
	}

	@Test
	public void pictureMenuChangesThePendingList() {
		String token = server.openTable("1", "4", "1", 1, 0);
		IndexActivity index = signIn();
		OrderFoodActivity order = openTile(index, "4");
		// Dish 1 is added once by search, so its picture-menu cell starts at 1.
		search(order, "1").findViewById(R.id.btn_add).performClick();
		ExpandableListView dishes = pictureMenu(order);
		ImageOrderActivity menu = (ImageOrderActivity) dishes.getContext();
		ExpandableListAdapter a = dishes.getExpandableListAdapter();
		assertEquals(4, ((ListView) menu.findViewById(R.id.rec_left)).getAdapter().getCount());
		// groups C1: 1, 2; C2: 10, 11, 12; C3: 20, 21; C4: 30, 30, 31, 32
		assertEquals("1", text(a.getChildView(0, 0, false, null, dishes), R.id.lbl_quantity));
		// Plus on dish 1 (to 2), plus then minus on group 1's first dish (no net change), and plus
		// on dish 20, which opens its option dialog, where option 2 of group 0 gives A3.
		a.getChildView(0, 0, false, null, dishes).findViewById(R.id.add).performClick();
		a.getChildView(1, 0, false, null, dishes).findViewById(R.id.add).performClick();
		a.getChildView(1, 0, false, null, dishes).findViewById(R.id.minus).performClick();
		a.getChildView(2, 0, false, null, dishes).findViewById(R.id.add).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		option(d, 0, 2);
		d.findViewById(R.id.btn_add).performClick();
		assertEquals("2", text(a.getChildView(0, 0, false, null, dishes), R.id.lbl_quantity));
		menu.back.performClick();
		// Back returns to the order screen. Its pending list holds dish 1 at 2 and the steak with
		// A3, 28.00 in all, and the plus-minus pair added no line.
		assertEquals(2, order.adapter.getCount());
		assertEquals(2, line(order, 0).getQuantity());
		assertEquals("A3", line(order, 1).getProperty());
		assertEquals("28.00", order.lbl_amount.getText().toString());
		server.closeOrder(token);
	}

	/** A push reloads the order screen: the pending lines keep their note, category and type. */
	@Test
	public void pushKeepsPendingNotesAndCategories() {
		String token = server.openTable("1", "6", "1", 2, 0);
		IndexActivity index = signIn();
		OrderFoodActivity order = openTile(index, "6");
		search(order, "10").findViewById(R.id.btn_add).performClick();
		search(order, "#33").findViewById(R.id.btn_add).performClick();
		order.listView.smoothOpenMenu(0);
		order.listView.getOpenMenuView().getChildAt(0).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.et_remark)).setText("senza sale");
		d.findViewById(R.id.btn_confirm).performClick();
		// The line object is kept so the wait below can tell when the reload has replaced it.
		DishInfo before = line(order, 0);
		// The broadcast goes through MyReceiver, which forwards it to the foreground order screen,
		// and that screen reloads its lines.
		push("table 6 changed");
		waitFor(() -> line(order, 0) != before);
		assertEquals("hashtag", line(order, 1).getOperateType());
		order.btn_confirm.performClick();
		confirm();
		waitFor(() -> server.lines(token).length() == 2);
		// The first line on the server keeps the remark and the category C2 from before the
		// reload.
		assertEquals("senza sale", server.lines(token).optJSONObject(0).optString("Remark"));
		assertEquals("C2", server.lines(token).optJSONObject(0).optString("CpflCode"));
		server.closeOrder(token);
	}

	/** Minus on a line's last unit asks to delete it; cancel keeps the line as it was. */
	@Test
	public void cancelledDeleteKeepsTheLine() {
		String token = server.openTable("1", "6", "1", 1, 0);
		IndexActivity index = signIn();
		OrderFoodActivity order = openTile(index, "6");
		Dialog d = search(order, "20");
		option(d, 0, 0);
		d.findViewById(R.id.btn_add).performClick();
		// Minus at quantity 1 asks before deleting. The negative button cancels, so the line and
		// the count stay at 1.
		d.findViewById(R.id.btn_minus).performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, line(order, 0).getQuantity());
		assertEquals("1", order.lbl_quantity.getText().toString());

		ExpandableListView dishes = pictureMenu(order);
		// Minus on the steak's picture-menu cell opens its option dialog. After the delete is
		// cancelled there, the dialog still shows 1.
		dishes.getExpandableListAdapter().getChildView(2, 0, false, null, dishes).findViewById(R.id.minus).performClick();
		d = ShadowDialog.getLatestDialog();
		option(d, 0, 0);
		d.findViewById(R.id.btn_minus).performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		option(d, 0, 0);
		assertEquals("1", text(d.getWindow().getDecorView(), R.id.lbl_quantity));
		server.closeOrder(token);
	}
}
