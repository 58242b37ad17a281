/*
 * Robolectric tests that send orders from the order screen, then check what reaches the printer
 * object from AppFlow or what the waiter is shown when nothing prints. Most tests first open table
 * 6 on the test server and close that order in a finally block, so an assertion failure still
 * leaves the table free. sendAndPrint is the path they share: it stores the printer's ticket count
 * in the tickets field, sends and confirms, waits for the pending list to empty, and then, if
 * asked, waits for one more ticket and decodes it. The printer-setting test puts back the static
 * Account fields and removes the saved keys, so the address it sets stays out of later tests.
 */
package com.quabenia.rwaiter;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.giusy.component.swipemenulistview.SwipeMenuListView;
import com.quabenia.rwaiter.bean.Account;
import com.quabenia.rwaiter.store.OrderFoodActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.Charset;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PrintTest extends AppFlow {

	/** Job 8: demo (PrintType "0") sends table 6's order and the kitchen printer gets the ticket. */
	@Test
	public void sentOrderPrintsKitchenTicket() throws Exception {
		// The 2 and 0 arguments are the guest counts that the ticket header must show as
		// "Adult:2,Child:0".
		String token = server.openTable("1", "6", "1", 2, 0);
		try {
			OrderFoodActivity order = openTable(signIn(), "6");
			// Code "1" is added twice, and the ticket must show it as the single line "2 X 1
			// Bruschetta", not as two lines.
			add(order, "1");
			add(order, "1");
			Dialog dpd = search(order, "20");
			// the first option of each group: Al sangue (A1) and Funghi (B1)
			option(dpd, 0, 0);
			option(dpd, 1, 0);
			dpd.findViewById(R.id.btn_add).performClick();
			SwipeMenuListView list = order.findViewById(R.id.listView);
			// swipe the Bistecca line, tap "note"
			list.smoothOpenMenu(1);
			list.getOpenMenuView().getChildAt(0).performClick();
			Dialog note = ShadowDialog.getLatestDialog();
			((EditText) note.findViewById(R.id.et_remark)).setText("senza sale");
			note.findViewById(R.id.btn_confirm).performClick();
			String ticket = sendAndPrint(order, true);
			// The header puts hall and table, guest counts and menu name on separate lines, with a
			// space before the first newline.
			assertTrue(ticket, ticket.contains("Sala-A:6 \nAdult:2,Child:0\nMenu alla carta\n"));
			assertTrue(ticket, ticket.contains("2 X 1 Bruschetta"));
			assertTrue(ticket, ticket.contains("1 X 20 Bistecca"));
			// The two chosen options and the typed note are joined by commas on one line, options
			// first.
			assertTrue(ticket, ticket.contains("Al sangue,Funghi,senza sale"));
			// Only the label is matched, because the print time that follows it varies from run to
			// run.
			assertTrue(ticket, ticket.contains("Stampa Ore:"));
		} finally {
			server.closeOrder(token);
		}
	}

	/** Job 8: a user whose PrintType is not "0" sends an order and nothing is printed. */
	@Test
	public void otherPrintTypePrintsNothing() throws Exception {
		String token = server.openTable("1", "6", "1", 2, 0);
		try {
			MainActivity main = start();
			// The test signs in by hand as waiter2 rather than through signIn(), so the order is
			// sent under that user.
			typeAndLogin(main, "waiter2", "1234");
			OrderFoodActivity order = openTable(next(main, IndexActivity.class), "6");
			add(order, "1");
			// With expect false, sendAndPrint returns once the pending list is empty and does not
			// wait for a ticket.
			sendAndPrint(order, false);
			// The pause gives a late ticket time to arrive; the count must still equal the value
			// stored before sending.
			Thread.sleep(500);
			assertEquals(tickets, printer.tickets().size());
		} finally {
			server.closeOrder(token);
		}
	}

	/** Job 8: when the kitchen printer can't be reached, the waiter is told that the ticket did not print. */
	@Test
	public void unreachablePrinterIsReported() throws Exception {
		String token = server.openTable("1", "6", "1", 2, 0);
		try {
			final OrderFoodActivity order = openTable(signIn(), "6");
			add(order, "1");
			// Stopping the printer makes the print attempt fail; the finally block restarts it so
			// later tests can print.
			printer.stop();
			sendAndPrint(order, false);
			// The failure shows up only as a toast, so the test polls until the latest toast text
			// is the printFail string.
			waitFor(() -> order.getString(R.string.printFail).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			printer.restart();
			server.closeOrder(token);
		}
	}

	/** Job 14: the printer address is kept (also after a restart) and a takeaway prints its number there. */
	@Test
	public void printerSettingIsKeptAndTakesTakeawayNumber() throws Exception {
		// The static printer address is saved here and written back in finally, because the test
		// changes both these fields and the stored preferences.
		String ip = Account.printip;
		int port = Account.printpost;
		try {
			IndexActivity index = signIn();
			index.navigation.findViewById(R.id.settings).performClick();
			// The settings tab is treated as ready only once its logout button can be found.
			waitFor(isShown(index, R.id.logoutButton));
			ListView rows = index.findViewById(R.id.listView);
			// Row 2 of the settings list is the printer row, matching settingsRow in SettingsTest.
			rows.performItemClick(null, 2, 2);
			Dialog dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.et_post_ip)).setText("127.0.0.1");
			((EditText) dialog.findViewById(R.id.et_post_port)).setText("99999999999");
			// The port typed above does not fit in an int and is beyond 65535, so the portError
			// toast is expected and the dialog stays open for a second try with 9101.
			dialog.findViewById(R.id.ok).performClick();
			assertEquals(index.getString(R.string.portError), ShadowToast.getTextOfLatestToast());
			((EditText) dialog.findViewById(R.id.et_post_port)).setText("9101");
			dialog.findViewById(R.id.ok).performClick();
			confirm();
			assertEquals("127.0.0.1", Account.printip);
			assertEquals(9101, Account.printpost);

			Account.printip = "";
			Account.printpost = 0;
			MainActivity main = start();
			assertEquals("127.0.0.1", Account.printip);
			assertEquals(9101, Account.printpost);

			index = next(main, IndexActivity.class);
			index.navigation.findViewById(R.id.takeaway).performClick();
			waitFor(isShown(index, R.id.grid2));
			final AdapterView<?> grid = index.findViewById(R.id.grid2);
			// The takeaway grid is filled from the server, so the test waits until it has at least
			// one tile before tapping.
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return grid.getCount() > 0;
				}
			});
			// Tapping tile 0 opens the new-takeaway dialog, as in TakeawayTest; its first menu is
			// chosen and the pages are confirmed.
			grid.performItemClick(null, 0, 0);
			Dialog menu = ShadowDialog.getLatestDialog();
			((AdapterView<?>) menu.findViewById(R.id.grid)).performItemClick(null, 0, 0);
			menu.findViewById(R.id.btn_v3_next).performClick();
			menu.findViewById(R.id.btn_confirm).performClick();
			OrderFoodActivity order = next(index, OrderFoodActivity.class);
			// The takeaway number comes from the intent extra "number" and must appear in the
			// ticket header.
			String number = order.getIntent().getStringExtra("number");
			add(order, "1");
			String ticket = sendAndPrint(order, true);
			String header = "Take Away   " + number + " \n";
			int first = ticket.indexOf(header);
			// The header must appear once before "Stampa Ore:" and again after it. If it appears
			// only before the label, the second search returns -1. If it appears only after, the
			// second search returns first itself. Both fail the test.
			assertTrue(ticket, first >= 0 && ticket.indexOf(header, ticket.indexOf("Stampa Ore:")) > first);
		} finally {
			Account.printip = ip;
			Account.printpost = port;
			RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
					.remove("postIP").remove("postPort").commit();
		}
	}

	/**
	 * Ticket count taken just before the latest send; sendAndPrint writes it and
	 * otherPrintTypePrintsNothing compares against it.
	 */
	private int tickets;

	/**
	 * Condition for waitFor: true once the view with this id exists in the index screen.
	 */
	private static Callable<Boolean> isShown(final IndexActivity index, final int id) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return index.findViewById(id) != null;
			}
		};
	}

	/** Types a code and adds one unit in the quantity dialog. */
	private static void add(OrderFoodActivity order, String code) {
		Dialog dialog = search(order, code);
		dialog.findViewById(R.id.btn_add).performClick();
		// The dialog is closed after a single add, so one call adds exactly one unit.
		dialog.dismiss();
	}

	/** Sends the pending lines; when a ticket is expected, waits for it and returns it as text. */
	private String sendAndPrint(final OrderFoodActivity order, boolean expect) throws Exception {
		// The count is read before tapping send, so a ticket printed by this send lands at index
		// tickets.
		tickets = printer.tickets().size();
		order.findViewById(R.id.btn_confirm).performClick();
		confirm();
		final ListView list = order.findViewById(R.id.listView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// An empty pending list is the sign that the send went through.
				return list.getAdapter().getCount() == 0;
			}
		});
		if (!expect) {
			return null;
		}
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return printer.tickets().size() > tickets;
			}
		});
		// The new ticket is the entry at the old count; its bytes are decoded with the GB2312
		// charset before the text checks.
		return new String(printer.tickets().get(tickets), Charset.forName("GB2312"));
	}
}
