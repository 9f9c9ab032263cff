/*
 * Shows this application's version, but sends the user to DownloadActivity and closes itself when
 * DolphinPackageUtils reports no installed packages. The check runs in onCreate and again in every
 * onResume. A return to this screen after those packages are removed therefore redirects instead
 * of showing stale info. The version string comes from the package manager's record for this
 * application.
 */
package addon.client;

import addon.util.DolphinPackageUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import mobi.rentanix.DolphinFM.R;

public class InfoActivity extends Activity implements View.OnClickListener{
	
	private static final String TAG = InfoActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (DolphinPackageUtils.getInstalledDolphinPackages(this).size() == 0) {
			startActivity(new Intent(this, DownloadActivity.class));
			// finish() does not end this method, so setupViews below still runs even after the
			// redirect.
			finish();
		}
		setupViews();
	}
	
	/*******************************************************************************************************************/
	/* State management. */
	/*******************************************************************************************************************/
	@Override
	protected void onResume() {
		// This runs before super.onResume(), so the redirect is started before the resume
		// finishes.
		if (DolphinPackageUtils.getInstalledDolphinPackages(this).size() == 0) {
			startActivity(new Intent(this, DownloadActivity.class));
			finish();
		}
		super.onResume();
	}

	/*******************************************************************************************************************/
	/* Private methods for setting up UI. */
	/*******************************************************************************************************************/
	private void setupViews() {
		setContentView(R.layout.activity_info);
		TextView textView = (TextView) findViewById(R.id.text_version);
		// The string resource is used as a format with the version as its single argument.
		textView.setText(getResources().getString(R.string.version_name, getApplicationVersion()));
	}
	
	/**
	 * Looks up this application's own package, so NameNotFoundException is the only failure
	 * handled. In that case the log gets the message and "1.0.0" is returned. In every other case
	 * the result is the package's versionName.
	 */
	private String getApplicationVersion() {
		String version = "1.0.0";
    	try {
			PackageManager pm = getPackageManager();
			PackageInfo info = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			version = info.versionName;
    	} catch (PackageManager.NameNotFoundException e) {
    		Log.e(TAG, e.getMessage());
    	}
    	return version;
    }

	/*******************************************************************************************************************/
	/* Implementation of View.OnClickListener. */
	/*******************************************************************************************************************/
	@Override
	public void onClick(View v) {
		// Only the back button id acts; clicks from any other view id are ignored.
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		default:
			break;
		}
	}
}
