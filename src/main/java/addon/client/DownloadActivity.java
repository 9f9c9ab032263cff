/*
 * Shows a download screen whose text holds one clickable link. Opening the screen and clicking the
 * link each record an analytics event and send it at once, and the click then opens the download
 * URL from resources with a view intent. Both paths share one static tracker that getTracker
 * creates and starts on first use and reuses in every later call. The activity finishes itself in
 * onSaveInstanceState, so it closes rather than being restored.
 */
package addon.client;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import mobi.rentanix.DolphinFM.R;

public class DownloadActivity extends Activity{
	
	public static final String TRACK_KEY = "UA-XXXXXXXX-X";
	public static final String TRACK_CATEGORY = "LastFMAddon";
	
	/**
	 * Static, so all instances of this activity share one started tracker.
	 */
	private static GoogleAnalyticsTracker sTracker;
	
	private static final String TAG = DownloadActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The value is 0 for a launch and 1 for a market click; dispatch sends queued events
		// immediately instead of waiting for a later batch.
		getTracker().trackEvent(TRACK_CATEGORY, "Download", "launch", 0);
    	getTracker().dispatch();
		setupViews();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The screen closes whenever the system saves its state, for example on rotation or when
		// it goes to the background.
		finish();
	}
	
	/*******************************************************************************************************************/
	/* Private methods for setting up UI. */
	/*******************************************************************************************************************/
	private void setupViews() {
		setContentView(R.layout.activity_download);
		TextView textView = (TextView) findViewById(R.id.text_download);
		String downloadText = getResources().getString(R.string.text_download);
		String downloadTextLink = getResources().getString(R.string.text_download_link);
		// The link string must occur inside the full text. For example, text "Get it here" with
		// link "here" gives start 7 and end 11.
		int start = downloadText.indexOf(downloadTextLink);
		int end = start + downloadTextLink.length();
		Spannable span = new SpannableStringBuilder(downloadText);
		span.setSpan(new TrackedClickableSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(span);
		// Without LinkMovementMethod the TextView ignores touches on the span and onClick never
		// runs.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * The tracker is created and started only while sTracker is null. Any exception is printed,
	 * and whatever sTracker holds at that point is returned.
	 */
	private GoogleAnalyticsTracker getTracker(){
    	try {
			if (null == sTracker){
				sTracker = GoogleAnalyticsTracker.getInstance();
	    		sTracker.start(TRACK_KEY, getApplicationContext());
	    		Log.d(TAG, "Google Analytics Tracker started.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return sTracker;
    }
	
	private class TrackedClickableSpan extends ClickableSpan{

		@Override
		public void onClick(View widget) {
			getTracker().trackEvent(TRACK_CATEGORY, "Download", "market", 1);
	    	getTracker().dispatch();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(getResources().getString(R.string.download_url)));
			startActivity(intent);
		}
	}
}
