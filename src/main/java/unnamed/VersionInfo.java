/*
 * Holds the fields VersionInfoParser reads from JSON, plus the installed app's version, which
 * loadCurrentVersion fills in. isUpdateAvailable compares the two version codes, so
 * loadCurrentVersion must run first; otherwise the current code stays 0.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;

public class VersionInfo {

	public int infoVersion;
	public ArrayList<Bundle> menuItems;
	
	public boolean isHideTopButton;

	int newVersionCode;
	String newVersionName;
	public String updateUrl;
	public String whatsNew;

	int currentVersionCode;
	public String currentVersionName;

	public int popupInfoVersion;
	public String popupInfoUrl;
	
	public String homePattern;

	public final void loadCurrentVersion(Context context) {
		currentVersionCode = getVersionCode(context);
		currentVersionName = getVersionName(context);
	}

	/**
	 * For example, installed code 12 and new code 13 gives true, while equal codes give false.
	 */
	public final boolean isUpdateAvailable() {
		return currentVersionCode < newVersionCode;
	}

	public VersionInfo() {

	}

	private static String getVersionName(Context context) {
		PackageManager manager = context.getPackageManager();
		String version = null;
		try {
			// GET_SIGNATURES only adds signature data to the result, and here only versionName is
			// read.
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException err) {
			err.printStackTrace();
		}
		return version;
	}
	
	/**
	 * Returns 0 when the lookup fails, and then any positive newVersionCode counts as an update.
	 */
	private static int getVersionCode(Context context) {
		PackageManager manager = context.getPackageManager();
		int version = 0;
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			version = info.versionCode;
		} catch (PackageManager.NameNotFoundException err) {
			err.printStackTrace();
		}
		return version;
	}
}
