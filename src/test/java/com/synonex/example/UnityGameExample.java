/*
 * Walks once through the game-facing utilities against Robolectric's fake Android services and
 * prints what each produced instead of asserting. It first fakes the device: a launcher task on
 * top, storage stats for /sdcard, a Wi-Fi MAC and a static ISDKApi handler on SDKApi. It then
 * clicks the alert dialog and reads back the Unity message, posts and schedules notifications and
 * fires their alarms, queries storage and the MAC, starts an APK install, and routes two JSON
 * requests through SDKApi. The fakes must be set before the calls that read them.
 */
package com.synonex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;

import com.synonex.sdk.ISDKApi;
import com.synonex.sdk.SDKApi;
import com.synonex.util.XAlertDialog;
import com.synonex.util.XMsgTest;
import com.synonex.util.XNotification;
import com.synonex.util.XSysUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.util.Collections;

/**
 * Plays the hosts' part: Android's device state, the game's ISDKApi, and the C# calls of each job.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

	/**
	 * Its own subclass, so each notification's content intent names this class, which the
	 * notification printout shows as what it opens.
	 */
	public static class GameActivity extends Activity {
	}

	@Test
	public void play() throws Exception {
		// setup() drives the activity through create, start and resume, so it is a live Context
		// for every call below.
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// A launcher task on top means the game is not in front, so Broadcast posts its
		// notification instead of skipping it.
		task.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// Leaves 1200000 available blocks; at Robolectric's 4096-byte block size the free-storage
		// line prints 4096 × 1200000 = 4915200000.
		ShadowStatFs.registerStats("/sdcard", 2000000, 1500000, 1200000);
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("02:1a:2b:3c:4d:5e");
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		// SDKApi.sdkApi is static and shared, so this handler must be set before
		// OnGameMessageReturn is called, and it stays set for the rest of the JVM.
		SDKApi.sdkApi = new ISDKApi() {
			@Override
			public String doTakePhoto(Context context, String val) {
				return "photo taken for " + val;
			}

			@Override
			public String doSubmitData(Context context, String val) {
				return "data submitted: " + val;
			}
		};

		XAlertDialog.Alert(activity, "{\"title\":\"Quit?\",\"message\":\"Leave the game now?\",\"icon\":\"app_icon\",\"cancel\":\"Stay\",\"confirm\":\"Leave\"}");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("alert: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage() + " ["
				+ dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] [" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
		// The negative button carries the "confirm" text ("Leave"), so this click sends
		// OnAlertButtonClick(1).
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The click's callback runs on the main looper; without idling, no Unity message would be
		// logged yet.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Unity was sent: " + ShadowLog.getLogsForTag("Unity").get(0).msg);

		XNotification.Broadcast(activity, "Energy full", "app_icon", "Come back and play");
		XNotification.RegOnceNotification(activity, 2, "Chest ready", "app_icon", "Open your chest", 3600);
		XNotification.RegDailyNotification(activity, 3, "Daily reward", "app_icon", "Claim today's reward", 20.5f);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// Both times are in milliseconds: the once alarm prints about 3600 s and 0 s repeat,
			// the daily one a repeat of 86400 s.
			System.out.println("alarm in " + (alarm.triggerAtTime - SystemClock.elapsedRealtime()) / 1000 + " s, repeating every " + alarm.interval / 1000 + " s");
			// Firing delivers the alarm's pending intent, which posts that notification once the
			// looper below is idled.
			alarms.fireAlarm(alarm);
		}
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(notifications).getAllNotifications()) {
			System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT)
					+ ", opens " + shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		}
		// This clears shown notifications only; the scheduled alarms remain, so the next line
		// still counts them.
		XNotification.CancelAllNotifications(activity);
		System.out.println("after clearing: " + shadowOf(notifications).getAllNotifications().size() + " notifications, " + alarms.getScheduledAlarms().size() + " alarms");

		System.out.println("free storage: " + XSysUtil.getDirectoryStorage(activity, "/sdcard"));
		System.out.println("Wi-Fi MAC: " + XSysUtil.getMacAddr(activity));
		File apk = File.createTempFile("update", ".apk");
		System.out.println("install returned \"" + XSysUtil.installApp(activity, apk.getPath()) + "\"");
		// Pops the intent installApp started, which holds the view action, the file URI and the
		// package-archive MIME type.
		Intent installer = shadowOf(activity).getNextStartedActivity();
		System.out.println("installer: " + installer.getAction() + " " + installer.getData() + " as " + installer.getType());

		// The handler receives the whole JSON request string, not just the method name, so this
		// prints "photo taken for" followed by the JSON.
		System.out.println("doTakePhoto: " + SDKApi.OnGameMessageReturn(activity, "{\"method\":\"doTakePhoto\",\"quality\":80}"));
		System.out.println("doSubmitData: " + SDKApi.OnGameMessageReturn(activity, "{\"method\":\"doSubmitData\",\"score\":1200}"));
		System.out.println("XMsgTest: " + XMsgTest.GetSomething(activity, XMsgTest.PHOTOZOOM) + ", \"" + XMsgTest.GetPhoto(activity) + "\", " + XMsgTest.GetGPS(activity));
	}
}
