/*
 * Plays the host under Robolectric and prints what a user would see. It registers the packages
 * named in the "installed" property, launches the app's launcher screen, follows its hand-off if
 * that screen finishes itself, and clicks the first link it shows. It then binds Extension,
 * presses its bar button and prints the started intent or, when nothing starts, the dialog and
 * what its OK button starts. Packages must be installed first, since both the screen shown and the
 * button's result depend on them.
 */
package addon;

import static addon.client.InfoActivityTest.install;
import static org.robolectric.Shadows.shadowOf;

import addon.extension.Extension;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dolphin.browser.addons.AlertDialogBuilder;
import com.dolphin.browser.addons.Browser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import mobi.rentanix.DolphinFM.R;

/**
 * Does the host's part: Android launching the add-on's screens and the Dolphin browser binding its
 * service. Run it with: mvn -q test -Dtest=DolphinHostExample -Dinstalled=package,package
 */
@RunWith(RobolectricTestRunner.class)
public class DolphinHostExample {

	private final Application application = RuntimeEnvironment.getApplication();

	@Test
	public void run() throws Exception {
		// With no property the default "" splits to one empty string, and "-Dinstalled=a,,b"
		// yields "a", "", "b"; the check below skips the empty ones.
		for (String packageName : System.getProperty("installed", "").split(",")) {
			if (!packageName.isEmpty()) {
				install(packageName);
			}
		}

		Activity screen = launch(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()));
		// As InfoActivityTest asserts, without a Dolphin package the info screen finishes and
		// starts DownloadActivity, so that started intent is launched instead.
		if (screen.isFinishing()) {
			screen = launch(shadowOf(screen).getNextStartedActivity());
		}
		// The info screen shows its version in text_version; the download screen shows its link in
		// text_download.
		TextView text = (TextView) screen.findViewById(screen instanceof addon.client.InfoActivity ? R.id.text_version : R.id.text_download);
		System.out.println("Screen: " + screen.getClass().getSimpleName() + ": " + text.getText());
		// Only Spanned text can carry a ClickableSpan; index 0 relies on at least one link, as
		// DownloadActivityTest expects exactly one.
		if (text.getText() instanceof Spanned) {
			Spanned spanned = (Spanned) text.getText();
			spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
			System.out.println("Link started: " + describe(shadowOf(screen).getNextStartedActivity()));
		}

		// Started intents are queued on the application's shadow, so clearing them lets the reads
		// below see only what the bar button started.
		shadowOf(application).clearNextStartedActivities();
		ServiceController<Extension> extension = Robolectric.buildService(Extension.class).create();
		// onBind connects the add-on and returns the Browser it configured.
		Browser browser = (Browser) extension.get().onBind(new Intent());
		System.out.println("Bar button: " + browser.addonBarAction.title + ", shown: " + browser.addonBarAction.shown);
		browser.addonBarAction.press();
		Intent started = shadowOf(application).getNextStartedActivity();
		AlertDialogBuilder dialog = browser.window.dialog;
		// Null means no Last.fm client was found and the add-on showed a dialog instead.
		if (started != null) {
			System.out.println("Button started: " + describe(started));
		} else {
			System.out.println("Dialog: " + dialog.title + ": " + dialog.message + " [" + dialog.positiveButtonText + "]");
			dialog.pressPositiveButton();
			System.out.println("OK started: " + describe(shadowOf(application).getNextStartedActivity()));
		}
		extension.unbind();
	}

	private static String describe(Intent intent) {
		return intent.getAction() + " " + intent.toUri(0);
	}

	/**
	 * The intent must name an explicit component; asSubclass throws if that class is not an
	 * Activity, and setup runs create through resume.
	 */
	private static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(activity, intent).setup().get();
	}
}
