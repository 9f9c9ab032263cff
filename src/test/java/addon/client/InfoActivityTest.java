/*
 * Tests the info screen: with a Dolphin package installed it shows the version and stays open,
 * otherwise it finishes and hands off to DownloadActivity, and the check is expected again on
 * resume. The static install and packageManager helpers are shared with the other tests.
 */
package addon.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import mobi.rentanix.DolphinFM.R;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

	/**
	 * A bare PackageInfo carrying only the name is enough for a match by package name.
	 */
	public static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		packageManager().installPackage(info);
	}

	public static ShadowPackageManager packageManager() {
		return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
	}

	/**
	 * A hand-off means the next started activity is DownloadActivity and the screen is finishing.
	 */
	private static void assertHandsOffToDownload(Activity activity) {
		assertEquals(DownloadActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void showsVersionWithDolphinInstalled() {
		install("com.dolphin.browser");
		Activity activity = Robolectric.setupActivity(InfoActivity.class);
		assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.text_version)).getText().toString());
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void opensDownloadWithoutDolphin() {
		assertHandsOffToDownload(Robolectric.setupActivity(InfoActivity.class));
	}

	@Test
	public void opensDownloadWhenDolphinIsRemovedBeforeResume() {
		install("mobi.mgeek.TunnyBrowser");
		ActivityController<InfoActivity> controller = Robolectric.buildActivity(InfoActivity.class).setup();
		assertTrue(!controller.get().isFinishing());
		// Pausing and stopping before removing the package, then resuming, shows the check runs
		// again on resume and not only on create.
		controller.pause().stop();
		packageManager().removePackage("mobi.mgeek.TunnyBrowser");
		controller.restart().start().resume();
		assertHandsOffToDownload(controller.get());
	}

	@Test
	public void backButtonCloses() {
		install("mobi.mgeek.TunnyBrowser");
		Activity activity = Robolectric.setupActivity(InfoActivity.class);
		activity.findViewById(R.id.button_back).performClick();
		assertTrue(activity.isFinishing());
	}
}
