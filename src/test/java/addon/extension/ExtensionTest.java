/*
 * Tests the add-on service through a Browser obtained by binding it: connecting sets and shows the
 * bar button, pressing starts an installed Last.fm client, and without one a dialog offers a
 * market search. Unbinding logs a disconnect, and when no market app exists, OK shows a toast.
 */
package addon.extension;

import static addon.client.InfoActivityTest.install;
import static addon.client.InfoActivityTest.packageManager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dolphin.browser.addons.AlertDialogBuilder;
import com.dolphin.browser.addons.Browser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExtensionTest {

	private final Application application = RuntimeEnvironment.getApplication();
	/**
	 * JUnit builds a new instance per test, so each test gets its own created but unbound service.
	 */
	private final ServiceController<Extension> controller = Robolectric.buildService(Extension.class).create();

	/** Binds the service as the browser does; the binder is the connected browser. */
	private Browser connect() {
		return (Browser) controller.get().onBind(new Intent());
	}

	private Intent pressAndGetStarted(Browser browser) {
		browser.addonBarAction.press();
		// Returns null when the press started no activity.
		return shadowOf(application).getNextStartedActivity();
	}

	@Test
	public void connectingShowsTheBarButton() {
		Browser browser = connect();
		assertNotNull(browser.addonBarAction.icon);
		assertEquals("Last.fm", browser.addonBarAction.title);
		assertNotNull(browser.addonBarAction.listener);
		assertTrue(browser.addonBarAction.shown);

		controller.unbind();
		// The disconnect message is expected as the second entry under the "Extension" tag.
		assertEquals("Browser disconnected.", ShadowLog.getLogsForTag("Extension").get(1).msg);
	}

	@Test
	public void pressingStartsTheInstalledLastFmClient() {
		Browser browser = connect();
		// Installing after connecting shows the client lookup happens on each press, not at
		// connect time.
		install("fm.last.android");
		Intent started = pressAndGetStarted(browser);
		assertEquals("fm.last.android.LastFm", started.getComponent().getClassName());
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		// Exact equality means NEW_TASK is the only flag set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());

		packageManager().removePackage("fm.last.android");
		// With the first client removed, this second package name is found and its player screen
		// started.
		install("com.ajaxie.lastfm");
		assertEquals("com.ajaxie.lastfm.LastFMPlayer", pressAndGetStarted(browser).getComponent().getClassName());
	}

	@Test
	public void pressingWithoutLastFmOffersTheMarket() {
		Browser browser = connect();
		// Null here means the dialog path was taken instead of starting a client.
		assertNull(pressAndGetStarted(browser));
		AlertDialogBuilder dialog = browser.window.dialog;
		assertEquals("Last.fm", dialog.title);
		assertEquals("No Last.fm client is installed. Find one in the market?", dialog.message);
		assertEquals("OK", dialog.positiveButtonText);

		dialog.pressPositiveButton();
		Intent started = shadowOf(application).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		// The market search targets the first client's package name.
		assertEquals("market://search?q=pname:fm.last.android", started.getDataString());
	}

	@Test
	public void okWithoutMarketShowsToast() {
		Browser browser = connect();
		browser.addonBarAction.press();
		// Makes startActivity throw when no activity resolves the intent, so the market intent
		// fails as it would without a market app.
		shadowOf(application).checkActivities(true);
		browser.window.dialog.pressPositiveButton();
		// Runs anything queued on the main looper before the latest toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("No market app is installed.", ShadowToast.getTextOfLatestToast());
	}
}
