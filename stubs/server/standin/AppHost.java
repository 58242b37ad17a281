/*
 * Stand-in host for the app: does what a device does at launch and no more. It starts the
 * stand-in server and printer (unless -Drwaiter.api names a server), resolves the launcher
 * activity from the manifest, starts it under Robolectric, runs the main looper, starts each
 * activity the app asks for and prints the texts of the screen in front whenever they change.
 * Runs until killed.
 */
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

	public static void main(String[] args) {
		if (System.getProperty("rwaiter.api") == null) {
			PrinterServer printer = PrinterServer.start(0);
			RestaurantServer server = RestaurantServer.start(0, printer.port());
			System.setProperty("rwaiter.api", server.apiPath());
			System.out.println("server " + server.apiPath() + ", printer 127.0.0.1:" + printer.port() + ", account demo / 1234");
		}
		JUnitCore.runClasses(AppHost.class);
	}

	@Test
	public void host() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity front = start(intent);
		String shown = "";
		while (true) {
			ShadowLooper.idleMainLooper();
			Intent next = shadowOf(front).getNextStartedActivity();
			if (next != null) {
				front = start(next);
			}
			String text = texts(front.getWindow().getDecorView(), new StringBuilder()).toString();
			if (!text.equals(shown)) {
				shown = text;
				System.out.println("[" + front.getClass().getSimpleName() + "] " + text);
			}
			Thread.sleep(50);
		}
	}

	private static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static StringBuilder texts(View view, StringBuilder out) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append(" | ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}
}
