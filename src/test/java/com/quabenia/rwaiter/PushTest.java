/*
 * Checks that push messages make the app reload server state: the table grid of the second hall,
 * and an order screen that is open in front. The test changes state on the test server, calls
 * push(), and then polls, because the reloads arrive after the push. Table 8 is found again by
 * number through tablePosition before each read, because a reload can rebuild the grid.
 */
package com.quabenia.rwaiter;

import android.view.ViewGroup;
import android.widget.GridView;

import com.quabenia.rwaiter.bean.TableInfo;
import com.quabenia.rwaiter.store.OrderFoodActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PushTest extends AppFlow {

	@Test
	public void pushReloadsTheTablesAndTheOrderScreenInFront() {
		IndexActivity index = signIn();
		((ViewGroup) index.findViewById(R.id.layout_btn)).getChildAt(1).performClick();
		// The hall button clicked above is child 1, the second hall, which holds table 8.
		GridView grid = index.findViewById(R.id.grid);
		waitFor(() -> tablePosition(grid, "8") >= 0);
		assertEquals(0, ((TableInfo) grid.getItemAtPosition(tablePosition(grid, "8"))).getStatus());

		// another waiter opens table 8: the push shows it open
		String token = server.openTable("2", "8", "2", 2, 0);
		// The table was opened on the server by waiter "2", not from this screen, so only the push
		// can bring the change to the grid.
		push("table 8 opened");
		waitFor(() -> ((TableInfo) grid.getItemAtPosition(tablePosition(grid, "8"))).getStatus() == 1);
		int pos = tablePosition(grid, "8");
		assertEquals(2, ((TableInfo) grid.getItemAtPosition(pos)).getAdult());

		// its bill is paid at the till: the push reloads the order screen in front, which closes
		grid.performItemClick(null, pos, pos);
		OrderFoodActivity order = next(index, OrderFoodActivity.class);
		// The order is closed on the server before the push, so the reload finds it closed and
		// shows the closed-order tip, which okTip accepts.
		server.closeOrder(token);
		push("table 8 paid");
		okTip(order, "This order has been closed");
		waitFor(order::isFinishing);
		// After the order screen finishes, table 8 must go back to status 0, free.
		waitFor(() -> ((TableInfo) grid.getItemAtPosition(tablePosition(grid, "8"))).getStatus() == 0);
	}
}
