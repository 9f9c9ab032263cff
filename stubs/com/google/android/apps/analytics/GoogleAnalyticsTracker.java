/*
 * Stand-in for the analytics service's tracker, which can't be had here: it keeps the tracked
 * events and logs them on dispatch; it sends nothing.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {

	private static final String TAG = GoogleAnalyticsTracker.class.getSimpleName();
	private static final GoogleAnalyticsTracker sInstance = new GoogleAnalyticsTracker();

	private final List<String> mEvents = new ArrayList<String>();
	private String mAccountId;

	public static GoogleAnalyticsTracker getInstance() {
		return sInstance;
	}

	public void start(String accountId, Context context) {
		mAccountId = accountId;
	}

	public void trackEvent(String category, String action, String label, int value) {
		mEvents.add(category + "/" + action + "/" + label + "/" + value);
	}

	public void dispatch() {
		for (String event : mEvents) {
			Log.d(TAG, mAccountId + " " + event);
		}
		mEvents.clear();
	}
}
