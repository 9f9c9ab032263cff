/*
 * Runs as a Dolphin browser add-on service that puts a button on the browser's add-on bar once the
 * browser connects. A click on the button scans installed packages for either of two Last.fm
 * package names and launches the activity paired with the first match. With no match, it asks the
 * browser to show a dialog, and the dialog's OK button opens a market search for the default
 * package. When no app can open that market link, a message goes to the handler made in onCreate,
 * which shows a toast. That handler must exist before any click, so onCreate creates it.
 */
package addon.extension;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.dolphin.browser.addons.AddonService;
import com.dolphin.browser.addons.AlertDialogBuilder;
import com.dolphin.browser.addons.Browser;
import com.dolphin.browser.addons.OnClickListener;

import java.util.List;

import mobi.rentanix.DolphinFM.R;

public class Extension extends AddonService {
	
	/** Tag for debug. */
	private static final String TAG = Extension.class.getSimpleName();

	private static final String MARKET_URL_PREFIX = "market://search?q=pname:";
	
	private static final int PNAME_INDEX_DEFAULT = 0;
	/**
	 * PNAMES_LASTFM and CNAMES_LASTFM are parallel arrays: index i pairs a package with its
	 * activity class, so both must keep the same length and order.
	 */
	private static final String[] PNAMES_LASTFM = {"fm.last.android", "com.ajaxie.lastfm"};
	private static final String[] CNAMES_LASTFM = {"fm.last.android.LastFm", "com.ajaxie.lastfm.LastFMPlayer"};
	
	/** Handler that shows toasts on the main thread. */
	private ToastHandler mHandler;
	
	@Override
	public void onCreate() {
		super.onCreate();
		mHandler = new ToastHandler();
	}

	@Override
	protected void onBrowserConnected(final Browser browser) {
		Log.d(TAG, "Browser connected.");
		try {
			browser.addonBarAction.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_addonbar));
			browser.addonBarAction.setTitle(getString(R.string.app_name));
			browser.addonBarAction.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(Browser browser) {
					// The outer loop follows the package manager's order, so if both apps are
					// installed, whichever it lists first is launched.
					List<PackageInfo> packageInfos = getPackageManager().getInstalledPackages(0);
					for (PackageInfo packageInfo : packageInfos) {
						String pname = packageInfo.packageName;
						for (int i = 0, len = PNAMES_LASTFM.length; i < len; ++i) {
							if (pname.equals(PNAMES_LASTFM[i])) {
								Intent intent = new Intent();
								intent.setPackage(pname);
								intent.setClassName(pname, CNAMES_LASTFM[i]);
						        intent.setAction(Intent.ACTION_VIEW);
						        // NEW_TASK is needed because the activity is started from a
						        // service context, not from an activity.
						        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						        startActivity(intent);
								// Returning here skips the install dialog below.
								return;
							}
						}
					}
					
					Resources resources = getResources();
					AlertDialogBuilder builder = new AlertDialogBuilder();
		            builder.setTitle(resources.getString(R.string.dialog_title));
		            builder.setMessage(resources.getString(R.string.dialog_message));
		            builder.setPositiveButton(resources.getString(R.string.dialog_button_ok), obtainOnClickListenerMessage(new OnClickListener() {
						@Override
						public void onClick(Browser browser) {
							try {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(MARKET_URL_PREFIX + PNAMES_LASTFM[PNAME_INDEX_DEFAULT]));
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// startActivity throws when no app handles market: URIs, and the
								// handler then shows the toast.
								startActivity(intent);
							} catch (Exception e) {
								// No Android market application.
								mHandler.sendEmptyMessage(ToastHandler.MESSAGE_NO_MARKET);
								e.printStackTrace();
							}
						}
					}));
		            try {
		            	// The dialog is shown by the remote browser window; if that call fails,
		            	// the exception is printed and no dialog appears.
		            	browser.window.showDialog(builder);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			});
			// Runs after icon, title and listener are set. A RemoteException from any earlier bar
			// call skips the rest, so the button is never shown.
			browser.addonBarAction.show();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onBrowserDisconnected(Browser browser) {
		Log.d(TAG, "Browser disconnected.");
	}
	
	private class ToastHandler extends Handler {
		/**
		 * The only message code handled; any other code is ignored apart from the super call.
		 */
		public static final int MESSAGE_NO_MARKET = 0x01;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_NO_MARKET:
				Toast.makeText(Extension.this, R.string.toast_no_market, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
}
