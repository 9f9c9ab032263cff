/*
 * Stand-in for the Dolphin browser's add-on SDK, which can't be had here. Binding the service is
 * the browser connecting: onBind hands the add-on a Browser and returns it as the binder, so the
 * host reaches it. Unbinding is the browser disconnecting.
 */
package com.dolphin.browser.addons;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

public abstract class AddonService extends Service {

	private Browser mBrowser;

	@Override
	public IBinder onBind(Intent intent) {
		mBrowser = new Browser();
		onBrowserConnected(mBrowser);
		return mBrowser;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		onBrowserDisconnected(mBrowser);
		return false;
	}

	protected abstract void onBrowserConnected(Browser browser);

	protected abstract void onBrowserDisconnected(Browser browser);

	/** A message that, once delivered, calls the listener with the connected browser. */
	protected Message obtainOnClickListenerMessage(final OnClickListener listener) {
		return Message.obtain(new Handler(Looper.getMainLooper()), new Runnable() {
			@Override
			public void run() {
				listener.onClick(mBrowser);
			}
		});
	}
}
