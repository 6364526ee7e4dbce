/*
 * Checks XNotification against Robolectric's alarm and notification managers. Broadcast posts
 * notification 1 unless the caller's package is the top task. RegOnceNotification and
 * RegDailyNotification schedule an ELAPSED_REALTIME_WAKEUP alarm whose firing posts a notification
 * with that id, opening the calling activity. A zero delay or hour schedules nothing, and
 * CancelAllNotifications clears shown notifications but leaves alarms. Each test starts with a
 * launcher in front.
 */
package com.synonex.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class XNotificationTest {
	public static class GameActivity extends Activity {
	}

	private final Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	private final ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));

	@Before
	public void setUp() {
		inFront("com.android.launcher");
	}

	private void inFront(String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".Main");
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	private void assertPosted(int id) {
		shadowOf(Looper.getMainLooper()).idle();
		Notification ntf = notifications.getNotification(id);
		assertEquals("T", ntf.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("M", ntf.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(GameActivity.class.getName(), shadowOf(ntf.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/**
	 * Expects exactly one alarm and allows a 2000 ms gap between scheduling and this check in the
	 * trigger delay.
	 */
	private ScheduledAlarm onlyAlarm(int type, long delay, long interval) {
		assertEquals(1, alarms.getScheduledAlarms().size());
		ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
		assertEquals(type, alarm.type);
		assertEquals(delay, alarm.triggerAtTime - SystemClock.elapsedRealtime(), 2000);
		assertEquals(interval, alarm.interval);
		return alarm;
	}

	// makes the local time noon now, so that the daily hours below fall on known sides of it
	private static void noon() {
		// The offset is noon minus the current UTC time of day, so local time becomes exactly
		// 12:00. For example, at 09:00 UTC the offset is 43200000 − 32400000 = 3 hours.
		TimeZone.setDefault(new SimpleTimeZone((int) (43200000 - System.currentTimeMillis() % 86400000), "noon"));
	}

	@Test
	public void broadcastPostsNotificationOneThatOpensTheCaller() {
		XNotification.Broadcast(activity, "T", "app_icon", "M");
		assertPosted(1);
	}

	@Test
	public void broadcastWhileTheCallerIsInFrontPostsNothing() {
		inFront(activity.getPackageName());
		XNotification.Broadcast(activity, "T", "app_icon", "M");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, notifications.size());
	}

	@Test
	public void onceNotificationFiresAfterItsDelayWhenTheGameHasNoTask() {
		// 30 days is 2592000 s; in milliseconds that is 2592000000, past the int range, so the
		// delay must be computed as a long.
		XNotification.RegOnceNotification(activity, 7, "T", "app_icon", "M", 30 * 24 * 3600);
		// The empty task list shows that the fired alarm still posts when the game has no task at
		// all.
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
		alarms.fireAlarm(onlyAlarm(AlarmManager.ELAPSED_REALTIME_WAKEUP, 30 * 24 * 3600000L, 0));
		assertPosted(7);
	}

	@Test
	public void dailyNotificationRepeatsAtThatHour() {
		noon();
		// 13.5 is 13:30; from noon that is 90 minutes, repeating every day.
		XNotification.RegDailyNotification(activity, 8, "T", "app_icon", "M", 13.5f);
		alarms.fireAlarm(onlyAlarm(AlarmManager.ELAPSED_REALTIME_WAKEUP, 90 * 60000L, AlarmManager.INTERVAL_DAY));
		assertPosted(8);
	}

	@Test
	public void dailyHourPassedTodayStartsTomorrow() {
		noon();
		// 11:15 has passed at noon, so the first alarm is the next day: 24 h − 45 min = 23 h 15
		// min.
		XNotification.RegDailyNotification(activity, 8, "T", "app_icon", "M", 11.25f);
		onlyAlarm(AlarmManager.ELAPSED_REALTIME_WAKEUP, (23 * 60 + 15) * 60000L, AlarmManager.INTERVAL_DAY);
	}

	@Test
	public void noDelayOrHourSetsNoAlarm() {
		XNotification.RegOnceNotification(activity, 7, "T", "app_icon", "M", 0);
		XNotification.RegDailyNotification(activity, 8, "T", "app_icon", "M", 0);
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	@Test
	public void cancelAllClearsShownNotificationsButKeepsAlarms() {
		XNotification.Broadcast(activity, "T", "app_icon", "M");
		XNotification.RegOnceNotification(activity, 7, "T", "app_icon", "M", 60);
		shadowOf(Looper.getMainLooper()).idle();
		XNotification.CancelAllNotifications(activity);
		assertEquals(0, notifications.size());
		assertEquals(1, alarms.getScheduledAlarms().size());
	}
}
