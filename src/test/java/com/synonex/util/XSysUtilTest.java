/*
 * Checks the system helpers in XSysUtil under Robolectric. Free storage is block size times
 * available blocks, kept as a long. The MAC comes from the Wi-Fi connection info. installApp
 * returns "" and starts an install intent for the file, while making the file readable in the
 * background.
 */
package com.synonex.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;

@RunWith(RobolectricTestRunner.class)
public class XSysUtilTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void freeStorageIsBlockSizeTimesAvailableBlocksPastTheIntRange() {
		// Robolectric uses 4096-byte blocks, and 4096 × 1000000 = 4096000000 is past
		// Integer.MAX_VALUE, so an int product would overflow.
		ShadowStatFs.registerStats("/sdcard", 2000000, 1500000, 1000000);
		assertEquals(4096L * 1000000, XSysUtil.getDirectoryStorage(activity, "/sdcard"));
	}

	@Test
	public void macAddressIsTheWifiConnections() {
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("02:1a:2b:3c:4d:5e");
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		assertEquals("02:1a:2b:3c:4d:5e", XSysUtil.getMacAddr(activity));
	}

	@Test
	public void installAppOpensTheInstallerOnAReadableFile() throws Exception {
		Path apk = Files.createTempFile("update", ".apk");
		assertEquals("", XSysUtil.installApp(activity, apk.toString()));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("file://" + apk, intent.getDataString());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		// Only the NEW_TASK bit is checked, so other flags on the intent do not matter.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		// chmod runs without being waited for
		for (int i = 0; i < 50 && !"rw-r--r--".equals(PosixFilePermissions.toString(Files.getPosixFilePermissions(apk))); i++) {
			Thread.sleep(100);
		}
		assertEquals("rw-r--r--", PosixFilePermissions.toString(Files.getPosixFilePermissions(apk)));
	}
}
