/*
 * Tests of the settings tab: changing the password, switching language, the version and
 * registration labels, logging out, and a session ended on the server. The package-level statics
 * open the tab or one of its rows, fill the password dialog, and decide what counts as signed out:
 * both saved credentials removed from "userInfo" and the screen finishing. The password test
 * finally sets waiter2 back to 1234, because PrintTest and this class sign that user in with 1234.
 */
package com.quabenia.rwaiter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quabenia.rwaiter.store.OrderFoodActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppFlow {

	static void settingsTab(IndexActivity index) {
		index.findViewById(R.id.settings).performClick();
		// Idling the main looper runs the work posted by the tab click, so the tab's views exist
		// before findViewById is called.
		ShadowLooper.idleMainLooper();
	}

	/** Taps a row of the settings tab: 0 password, 1 language, 2 printer. */
	static Dialog settingsRow(IndexActivity index, int row) {
		settingsTab(index);
		((ListView) index.findViewById(R.id.listView)).performItemClick(null, row, row);
		return ShadowDialog.getLatestDialog();
	}

	static void changePassword(Dialog dialog, String old, String new1, String new2) {
		((EditText) dialog.findViewById(R.id.oldPass)).setText(old);
		((EditText) dialog.findViewById(R.id.newPass)).setText(new1);
		((EditText) dialog.findViewById(R.id.againPass)).setText(new2);
		dialog.findViewById(R.id.ok).performClick();
	}

	/** The saved user and password are gone and the screen closes. */
	static boolean signedOut(Activity screen) {
		SharedPreferences sp = screen.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		return !sp.contains("user") && !sp.contains("pass") && screen.isFinishing();
	}

	@Test
	public void changePasswordChecksEachFieldThenSignsInAgain() {
		MainActivity main = start();
		typeAndLogin(main, "waiter2", "1234");
		IndexActivity index = next(main, IndexActivity.class);
		Dialog dialog = settingsRow(index, 0);
		// Each row breaks one rule, in this order: empty old password, wrong old password, empty
		// new password, empty repeat, and repeat that differs. The entry at the same index in
		// messages is the expected toast; for example row 1, {"9999", ...}, expects oldPassError.
		String[][] wrong = {{"", "5678", "5678"}, {"9999", "5678", "5678"}, {"1234", "", "5678"}, {"1234", "5678", ""}, {"1234", "5678", "8765"}};
		int[] messages = {R.string.oldPass, R.string.oldPassError, R.string.newPass, R.string.againPass, R.string.passDifferent};
		for (int i = 0; i < wrong.length; i++) {
			// The same dialog is reused on each pass because a rejected change leaves it open.
			changePassword(dialog, wrong[i][0], wrong[i][1], wrong[i][2]);
			assertEquals(index.getString(messages[i]), ShadowToast.getTextOfLatestToast());
		}
		changePassword(dialog, "1234", "5678", "5678");
		okTip(index, index.getString(R.string.updatePassSuccess));
		// A successful change clears the saved user and password and closes the screen.
		assertTrue(signedOut(index));
		main = next(index, MainActivity.class);
		typeAndLogin(main, "waiter2", "1234");
		// The old password must now be refused, with the message text coming from the server.
		waitFor(() -> "Wrong user or password".equals(ShadowToast.getTextOfLatestToast()));
		typeAndLogin(main, "waiter2", "5678");
		index = next(main, IndexActivity.class);

		// The password goes back to 1234 so that other tests can still sign in as waiter2.
		changePassword(settingsRow(index, 0), "5678", "1234", "1234");
		okTip(index, index.getString(R.string.updatePassSuccess));
	}

	@Test
	public void languageRestartsTheAppInThatLanguage() {
		IndexActivity index = signIn();
		// Each pair holds a language's row label and the title the store tab shows in that
		// language. Row i of the dialog is tapped; English comes last, so later tests run in
		// English.
		String[][] languages = {{"中文", "餐桌"}, {"Italiano", "Tavoli"}, {"English", "Tables"}};
		for (int i = 0; i < languages.length; i++) {
			Dialog dialog = settingsRow(index, 1);
			((ListView) dialog.findViewById(R.id.listView)).performItemClick(null, i, i);
			// Choosing a language restarts at MainActivity, which moves on to IndexActivity with
			// the saved user.
			index = next(next(index, MainActivity.class), IndexActivity.class);
			assertEquals(languages[i][1], index.title.getText().toString());
		}
	}

	@Test
	public void settingsShowVersionAndRegistrationAndLogOut() {
		IndexActivity index = signIn();
		settingsTab(index);
		assertEquals("V 1.9.8", ((TextView) index.findViewById(R.id.version)).getText().toString());
		String info = ((TextView) index.findViewById(R.id.info)).getText().toString();
		// The info label must contain the shop name and the user name "demo" given by the test
		// server.
		assertTrue(info, info.contains("Ristorante Demo") && info.contains("2099-12-31") && info.contains("demo"));
		index.findViewById(R.id.logoutButton).performClick();
		okTip(index, index.getString(R.string.isLogout));
		// The logout may finish after the tip is accepted, so the test polls until signedOut
		// holds.
		waitFor(() -> signedOut(index));
		next(index, MainActivity.class);
	}

	@Test
	public void endedSessionTipsClosesEveryScreenAndSignsOut() {
		String token = server.openTable("2", "7", "2", 1, 0);
		IndexActivity index = signIn();
		((ViewGroup) index.findViewById(R.id.layout_btn)).getChildAt(1).performClick();
		GridView grid = index.findViewById(R.id.grid);
		waitFor(() -> tablePosition(grid, "7") >= 0);
		// The demo session is ended while the app is still signed in; the server call triggered by
		// tapping table 7 then gets the ended-session tip.
		server.endSession("demo");
		grid.performItemClick(null, tablePosition(grid, "7"), 0);
		OrderFoodActivity order = next(index, OrderFoodActivity.class);
		okTip(order, "Your session has ended, please sign in again");
		// Both the order screen and the index screen behind it must finish, and the saved
		// credentials must be gone.
		assertTrue(signedOut(order) && index.isFinishing());
		next(order, MainActivity.class);
		server.closeOrder(token);
	}
}
