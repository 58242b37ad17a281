/*
 * Tests of the takeaway flow. The first creates a takeaway through the menu dialog with a chosen
 * pick-up time and note, sends an order to it, edits its note with a long press, checks that the
 * changes survive a reload, and removes it with a push. The second steps back through the dialog
 * pages and checks the time that is sent. takeawayTab waits for more than min tiles, so a caller
 * can wait for a reload that reaches a known position. The new takeaway is read from the last tile
 * of the grid.
 */
package com.quabenia.rwaiter;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.quabenia.rwaiter.bean.TableInfo;
import com.quabenia.rwaiter.store.OrderFoodActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TakeawayTest extends AppFlow {

	static String tile(GridView grid, int position, int id) {
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(id)).getText().toString();
	}

	/** Opens the takeaway tab and waits for its list from the server. */
	static GridView takeawayTab(IndexActivity index, int min) {
		index.findViewById(R.id.takeaway).performClick();
		// grid2 exists only once the tab view is built, so it is checked for null before its count
		// is read.
		waitFor(() -> index.findViewById(R.id.grid2) != null && ((GridView) index.findViewById(R.id.grid2)).getCount() > min);
		return index.findViewById(R.id.grid2);
	}

	@Test
	public void newTakeawayTakesAnOrderAndItsNoteIsEdited() {
		IndexActivity index = signIn();
		GridView grid = takeawayTab(index, 0);
		grid.performItemClick(null, 0, 0);
		Dialog menu = ShadowDialog.getLatestDialog();
		((GridView) menu.findViewById(R.id.grid)).performItemClick(null, 0, 0);
		menu.findViewById(R.id.btn_other).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(21, 15);
		// The picked time 21:15 then shows in the tile as "0.00/21:15".
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		((EditText) menu.findViewById(R.id.lbl_remark)).setText("ring twice");
		menu.findViewById(R.id.btn_v3_next).performClick();
		menu.findViewById(R.id.btn_confirm).performClick();
		OrderFoodActivity order = next(index, OrderFoodActivity.class);
		// The new takeaway is taken to be the last tile of the grid.
		int pos = grid.getCount() - 1;
		String number = tile(grid, pos, R.id.lbl_name);
		assertTrue(number.matches("\\d{3}"));
		assertTrue(order.title.getText().toString().contains(number));
		assertEquals("0.00/21:15", tile(grid, pos, R.id.lbl_amount));

		search(order, "1").findViewById(R.id.btn_add).performClick();
		order.btn_confirm.performClick();
		confirm();
		// After one unit of code "1" is sent, the tile reads "5.00/21:15".
		waitFor(() -> tile(grid, pos, R.id.lbl_amount).equals("5.00/21:15"));
		// The tile at position 0 must still carry an amount of exactly 0.
		assertEquals(0, ((TableInfo) grid.getItemAtPosition(0)).getAmount(), 0);

		// The long-click listener is called directly with the new tile's position to open the note
		// dialog.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, pos, pos);
		Dialog note = ShadowDialog.getLatestDialog();
		((EditText) note.findViewById(R.id.et_remark)).setText("no onions");
		note.findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> tile(grid, pos, R.id.lbl_remark).equals("no onions"));
		index.findViewById(R.id.store).performClick();
		ShadowLooper.idleMainLooper();
		// Passing pos waits until the reloaded grid holds more than pos tiles, so the new takeaway
		// is there again.
		GridView reloaded = takeawayTab(index, pos);
		assertEquals("no onions", tile(reloaded, pos, R.id.lbl_remark));
		assertEquals(number, tile(reloaded, pos, R.id.lbl_name));
		assertEquals("5.00/21:15", tile(reloaded, pos, R.id.lbl_amount));

		// paid at the till: a push reloads the takeaways and its tile goes
		server.closeOrder(((TableInfo) reloaded.getItemAtPosition(pos)).getToken());
		push("takeaway " + number + " paid");
		// Once the push reloads the list, no tile carries the paid takeaway's number.
		waitFor(() -> tablePosition(reloaded, number) < 0);
	}

	/** The takeaway menu with a service: back from the pick-up time returns to the services. */
	@Test
	public void menuWithServicesGoesBackStepByStepAndSendsTheShownTime() {
		IndexActivity index = signIn();
		takeawayTab(index, 0).performItemClick(null, 0, 0);
		Dialog menu = ShadowDialog.getLatestDialog();
		GridView menus = menu.findViewById(R.id.grid);
		// Menu 1 is the one with services, so Next leads to the service page.
		menus.performItemClick(null, 1, 1);
		menu.findViewById(R.id.btn_next).performClick();
		menu.findViewById(R.id.btn3).performClick();
		menu.findViewById(R.id.btn_v3_prev).performClick();
		// Back from the time page must show the services page, v2.
		assertEquals(View.VISIBLE, menu.findViewById(R.id.v2).getVisibility());

		// the menu picked again starts at 30 minutes, shown and sent alike
		menu.findViewById(R.id.btn_prev).performClick();
		menus.performItemClick(null, 1, 1);
		menu.findViewById(R.id.btn_next).performClick();
		String shown = ((TextView) menu.findViewById(R.id.lbl_time)).getText().toString();
		menu.findViewById(R.id.btn_v3_next).performClick();
		menu.findViewById(R.id.btn_confirm).performClick();
		OrderFoodActivity order = next(index, OrderFoodActivity.class);
		// The shown time must end in " : " followed by the takeTime extra; if takeTime were
		// "19:30", the label would have to end with " : 19:30".
		assertTrue(shown, shown.endsWith(" : " + order.getIntent().getStringExtra("takeTime")));
		server.closeOrder(order.getIntent().getStringExtra("token"));
	}
}
