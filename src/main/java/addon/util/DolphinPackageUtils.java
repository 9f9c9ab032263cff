/*
 * Scans every installed package and returns those whose package name is one of the two Dolphin
 * browser names, in the order the package manager reports them.
 */
package addon.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finds the Dolphin browsers installed on the device.
 */
public class DolphinPackageUtils {

	private static final List<String> PNAMES_DOLPHIN = Arrays.asList("mobi.mgeek.TunnyBrowser", "com.dolphin.browser");

	public static List<PackageInfo> getInstalledDolphinPackages(Context context) {
		List<PackageInfo> dolphinPackages = new ArrayList<PackageInfo>();
		// Flags 0 asks only for basic package info; the result list is empty when neither name is
		// installed.
		for (PackageInfo packageInfo : context.getPackageManager().getInstalledPackages(0)) {
			if (PNAMES_DOLPHIN.contains(packageInfo.packageName)) {
				dolphinPackages.add(packageInfo);
			}
		}
		return dolphinPackages;
	}
}
