package com.quabenia.rwaiter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.quabenia.rwaiter.bean.TableInfo;
import com.quabenia.rwaiter.store.OrderFoodActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

import standin.PrinterServer;
import standin.RestaurantServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the stand-in server and printer (started once, before the app reads its
 * server address), and the steps a user takes from MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFlow {
	protected static final PrinterServer printer = PrinterServer.start(0);
	protected static final RestaurantServer server = RestaurantServer.start(0, printer.port());

	static {
		System.setProperty("rwaiter.api", server.apiPath());
	}

	/** Runs the main looper until the condition holds (answers arrive on OkHttp's threads). */
	protected static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					fail("timed out");
				}
				ShadowLooper.idleMainLooper();
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		ShadowLooper.idleMainLooper();
	}

	protected static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Types user and password on the sign-in screen and taps the button. */
	protected static void typeAndLogin(MainActivity main, String user, String pass) {
		((TextView) main.findViewById(R.id.lbl_user)).setText(user);
		((TextView) main.findViewById(R.id.lbl_passWord)).setText(pass);
		main.findViewById(R.id.btn_login).performClick();
	}

	/** Waits for the activity to start another screen and starts that screen. */
	protected static <T extends Activity> T next(final Activity from, Class<T> type) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Types into the search field and presses Enter; returns the dialog it opened. */
	protected static Dialog search(OrderFoodActivity order, String text) {
		order.et_search.setText(text);
		order.et_search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		return ShadowDialog.getLatestDialog();
	}

	/** Presses OK on the latest question and lets the screen update. */
	protected static void confirm() {
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	/** Presses a button of the latest question, e.g. cancel on "delete?". */
	protected static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Taps option n of property group g in a property dialog. */
	protected static void option(Dialog d, int g, int n) {
		ExpandableListView list = d.findViewById(R.id.listView);
		ExpandableListAdapter a = list.getExpandableListAdapter();
		((GridView) a.getChildView(g, 0, true, null, list)).performItemClick(null, n, n);
	}

	/** Signs in as the demo user from the app's start and returns the index screen. */
	protected static IndexActivity signIn() {
		MainActivity main = start();
		typeAndLogin(main, "demo", "1234");
		return next(main, IndexActivity.class);
	}

	/** Delivers a push message as the push service does: its broadcast through the app context. */
	protected static void push(String message) {
		Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
	}

	/** Position of the table tile with this number in a store grid, or -1. */
	protected static int tablePosition(GridView grid, String number) {
		for (int i = 0; i < grid.getCount(); i++) {
			if (number.equals(((TableInfo) grid.getItemAtPosition(i)).getNumber())) {
				return i;
			}
		}
		return -1;
	}

	/** Waits until the store grid shows the table numbered number as open; returns its position. */
	protected static int openTablePosition(final GridView grid, final String number) {
		waitFor(() -> tablePosition(grid, number) >= 0 && ((TableInfo) grid.getItemAtPosition(tablePosition(grid, number))).getStatus() == 1);
		return tablePosition(grid, number);
	}

	/** Taps the open table's tile on the store tab and returns its order screen. */
	protected static OrderFoodActivity openTable(IndexActivity index, String number) {
		GridView grid = index.findViewById(R.id.grid);
		grid.performItemClick(null, openTablePosition(grid, number), 0);
		return next(index, OrderFoodActivity.class);
	}

	/** The latest message box shown over this screen (screens of earlier tests may show theirs), or null. */
	protected static AlertDialog alertOver(Activity screen) {
		AlertDialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == screen) {
				found = (AlertDialog) d;
			}
		}
		return found;
	}

	/** Waits for the message box over the screen, checks its message and presses OK. */
	protected static void okTip(Activity screen, String message) {
		waitFor(() -> alertOver(screen) != null);
		assertEquals(message, shadowOf(alertOver(screen)).getMessage().toString());
		alertOver(screen).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}
}
