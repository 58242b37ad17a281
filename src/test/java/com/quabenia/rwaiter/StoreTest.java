/*
 * Tests of the store and takeaway tabs and of Apis.isOpenTableHttp. A tile is found by building
 * each adapter view and matching the text of a visible label, so the assertions read what the
 * adapter draws rather than the beans behind it. Orders are opened on the test server before
 * sign-in and closed at the end of each test.
 */
package com.quabenia.rwaiter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.quabenia.rwaiter.impl.IJsonObjectCallBack;
import com.quabenia.rwaiter.utils.Apis;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StoreTest extends AppFlow {

	/** The tile of the grid whose label reads value, as the adapter draws it (null if none). */
	private static View tile(GridView grid, int label, String value) {
		// A null grid ends the loop at once and returns null, so the lookup can be polled before
		// the tab's grid exists.
		for (int i = 0; grid != null && i < grid.getAdapter().getCount(); i++) {
			View v = grid.getAdapter().getView(i, null, grid);
			TextView view = v.findViewById(label);
			// Hidden labels are skipped, so a tile whose name label is GONE can only be found by
			// another label.
			if (view.getVisibility() == View.VISIBLE && value.equals(view.getText().toString())) {
				return v;
			}
		}
		return null;
	}

	private static View tile(GridView grid, String name) {
		return tile(grid, R.id.lbl_name, name);
	}

	private static String text(View tile, int id) {
		return ((TextView) tile.findViewById(id)).getText().toString();
	}

	/** Asks the server through Apis.isOpenTableHttp whether the table is open: its "type". */
	private static String isOpen(IndexActivity index, String hall, String desk) throws Exception {
		// A one-element array lets the anonymous callback hand back the reply. onFail leaves it
		// null, so the wait below ends only on success.
		final JSONObject[] answer = new JSONObject[1];
		Apis.isOpenTableHttp(index, hall, desk, new IJsonObjectCallBack() {
			public void onSuccess(JSONObject o) {
				answer[0] = o;
			}

			public void onFail() {
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return answer[0] != null;
			}
		});
		return answer[0].getString("type");
	}

	@Test
	public void storeTabShowsHallsAndOpenTables() {
		String token = server.openTable("2", "9", "1", 3, 1);
		IndexActivity index = signIn();
		ViewGroup halls = index.findViewById(R.id.layout_btn);
		assertEquals("Terrace", ((TextView) halls.getChildAt(1)).getText().toString());
		final GridView grid = index.findViewById(R.id.grid);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() > 0;
			}
		});
		// Table 9 belongs to the second hall, so the first hall shown after sign-in has no tile
		// for it.
		assertTrue(tile(grid, "9") == null);
		halls.getChildAt(1).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return tile(grid, "9") != null;
			}
		});
		assertTrue(tile(grid, "1") == null);
		View nine = tile(grid, "9");
		assertEquals("3", text(nine, R.id.lbl_adult));
		assertEquals("1", text(nine, R.id.lbl_child));
		// An open table with no lines shows its amount as "0.00".
		assertEquals(View.VISIBLE, nine.findViewById(R.id.lbl_amount).getVisibility());
		assertEquals("0.00", text(nine, R.id.lbl_amount));
		// The remark must hold two times, the second in parentheses, for example "19:05 (00:10)".
		assertTrue(text(nine, R.id.lbl_remark).matches("\\d\\d:\\d\\d \\(\\d\\d:\\d\\d\\)"));
		// Table 10 is free, so its amount label is hidden.
		assertEquals(View.GONE, tile(grid, "10").findViewById(R.id.lbl_amount).getVisibility());
		server.closeOrder(token);
	}

	@Test
	public void takeawayTabListsOpenTakeaways() {
		String token = server.openTakeaway("3", "h3 pick-up", "12:30");
		final IndexActivity index = signIn();
		index.findViewById(R.id.takeaway).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return tile((GridView) index.findViewById(R.id.grid2), R.id.lbl_remark, "h3 pick-up") != null;
			}
		});
		GridView grid = index.findViewById(R.id.grid2);
		assertEquals(index.getString(R.string.takeAway), index.title.getText().toString());
		// The tile at position 0 hides its name label.
		assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.lbl_name).getVisibility());
		View tile = tile(grid, R.id.lbl_remark, "h3 pick-up");
		// The amount and the pick-up time given to openTakeaway are joined by a slash.
		assertEquals("0.00/12:30", text(tile, R.id.lbl_amount));
		assertTrue(text(tile, R.id.lbl_name).matches("\\d{3}"));
		server.closeOrder(token);
	}

	@Test
	public void isOpenTableAnswersFromServer() throws Exception {
		IndexActivity index = signIn();
		// Table 10 of hall 2 answers type "0" while free and "1" once the server has opened it.
		assertEquals("0", isOpen(index, "2", "10"));
		String token = server.openTable("2", "10", "2", 2, 0);
		assertEquals("1", isOpen(index, "2", "10"));
		server.closeOrder(token);
	}
}
