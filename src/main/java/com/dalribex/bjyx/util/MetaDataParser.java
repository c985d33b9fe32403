/*
 * Reads a string from the app's manifest meta-data by key.
 */
package com.dalribex.bjyx.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dalribex.bjyx.BJApplication;

public class MetaDataParser {

	public static String getValue(String key) {
		PackageManager pm = BJApplication.getInstance().getPackageManager();
		ApplicationInfo appinfo = null;
		String appName = "";
		try {
			appinfo = pm.getApplicationInfo(BJApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			// An empty string signals that the package info could not be read.
			return appName;
		}
		if (appinfo == null) {
			return appName;
		}
		// Bundle.getString returns null for an absent key, so callers may get either an empty
		// string or null.
		appName = appinfo.metaData.getString(key);
		return appName;
	}

}
