/*
 * Checks that the download screen tracks its launch, shows "Get it here" with a single link on
 * "here", and that clicking it tracks a second event and opens the Dolphin browser's market page.
 */
package addon.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import mobi.rentanix.DolphinFM.R;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

	private static String trackedEvents() {
		StringBuilder events = new StringBuilder();
		// The tracker logs "account event" on dispatch, so callers test with contains rather than
		// equals.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalyticsTracker")) {
			events.append(item.msg).append('\n');
		}
		return events.toString();
	}

	@Test
	public void linkIsTrackedAndOpensDownloadUrl() {
		Activity activity = Robolectric.setupActivity(DownloadActivity.class);
		// Events read category/action/label/value, so this is the launch event with value 0.
		assertTrue(trackedEvents().contains("LastFMAddon/Download/launch/0"));

		TextView text = (TextView) activity.findViewById(R.id.text_download);
		Spanned spanned = (Spanned) text.getText();
		assertEquals("Get it here", spanned.toString());
		ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
		assertEquals(1, links.length);
		// The span must cover exactly the word "here", not the whole sentence.
		assertEquals("here", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());

		links[0].onClick(text);
		assertTrue(trackedEvents().contains("LastFMAddon/Download/market/1"));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://details?id=mobi.mgeek.TunnyBrowser", started.getDataString());
	}
}
