/*
 * Tests of the sign-in screen: its custom font and empty-field checks, a sign-in that downloads
 * the menu database and opens the store tab, a wrong password, server failures during sign-in or
 * download, and automatic sign-in with the saved user. A failed attempt is judged by no activity
 * being queued by the sign-in screen, read through peekNextStartedActivity.
 */
package com.quabenia.rwaiter;

import android.app.Dialog;
import android.graphics.Typeface;
import android.support.design.widget.BottomNavigationView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppFlow {

	@Test
	public void startShowsSignInWithFontsAndChecksFields() {
		MainActivity main = start();
		Typeface tf = ((TextView) main.findViewById(R.id.risto)).getTypeface();
		// A typeface other than the default shows that a custom font was set on the label.
		assertNotEquals(Typeface.DEFAULT, tf);
		// The toast is read right away, with no wait, so empty fields must be rejected on the
		// device before any server call.
		typeAndLogin(main, "", "1234");
		assertEquals(main.getString(R.string.noUser), ShadowToast.getTextOfLatestToast());
		typeAndLogin(main, "demo", "");
		assertEquals(main.getString(R.string.noPass), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signInDownloadsMenuAndOpensStoreTab() {
		IndexActivity index = signIn();
		// The downloaded menu database is named after the signed-in user.
		assertTrue(index.getDatabasePath("demo.db").exists());
		BottomNavigationView nav = index.findViewById(R.id.navigation);
		// The bottom navigation holds three items: the store, takeaway and settings tabs used in
		// other tests.
		assertEquals(3, nav.getMenu().size());
		assertEquals(index.getString(R.string.store), index.title.getText().toString());
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		MainActivity main = start();
		typeAndLogin(main, "demo", "4321");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Wrong user or password".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertNull(shadowOf(main).peekNextStartedActivity());
	}

	/** A server error at sign-in, or a menu database download that fails, ends the wait on the sign-in screen. */
	@Test
	public void failedSignInOrDownloadStopsWaiting() {
		// Each pass makes one server path fail with status 500. fail(null, 0) in finally clears
		// it, so the next pass and later tests reach a working server.
		for (String path : new String[] {"/api/", "/db/"}) {
			server.fail(path, 500);
			try {
				MainActivity main = start();
				typeAndLogin(main, "demo", "1234");
				// The newest dialog after tapping login is the waiting indicator, and the test
				// waits for it to hide.
				final Dialog indicator = ShadowDialog.getLatestDialog();
				waitFor(() -> !indicator.isShowing());
				assertNull(path, shadowOf(main).peekNextStartedActivity());
			} finally {
				server.fail(null, 0);
			}
		}
	}

	@Test
	public void startAgainSignsInBySavedUser() {
		signIn();
		MainActivity again = start();
		// With a saved user, the second start leaves the user label blank and moves straight on to
		// IndexActivity.
		assertEquals("", ((TextView) again.findViewById(R.id.lbl_user)).getText().toString());
		next(again, IndexActivity.class);
	}
}
