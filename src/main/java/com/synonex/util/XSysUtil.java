/*
 * Small device helpers: free space under a path, the Wi-Fi MAC address, and launching the package
 * installer for an APK file.
 */
package com.synonex.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.StatFs;

@SuppressWarnings("deprecation")
public class XSysUtil {
	public static long getDirectoryStorage(Context context, String path) {
		StatFs stat = new StatFs(path);
		int blockSize = stat.getBlockSize();
		int availBlocks = stat.getAvailableBlocks();
		// The long cast comes before the multiply: 4096-byte blocks times 1,000,000 free blocks is
		// 4,096,000,000, which is past the int range.
		return (long) blockSize * availBlocks;
	}

	public static String getMacAddr(Context context) {
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wi = wm.getConnectionInfo();
		return wi.getMacAddress();
	}

	public static String installApp(Context context, final String filePath) {
		// let the package installer read the file
		XSysUtil.chmod("644", filePath);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the installer activity start from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + filePath),
				"application/vnd.android.package-archive");

		context.startActivity(intent);

		return "";
	}

	static void chmod(String permission, String path) {
		try {
			String[] command = { "chmod", permission, path };
			Runtime runtime = Runtime.getRuntime();
			// Runs chmod as a separate process; if the process cannot be started, the exception is
			// only logged.
			runtime.exec(command);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
