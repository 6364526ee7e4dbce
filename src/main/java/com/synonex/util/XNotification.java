/*
 * Schedules local notifications through AlarmManager. Each alarm fires a broadcast to
 * XNotificationReceiver carrying the id, title, icon name, message and the caller's class name,
 * and the receiver then calls Notify to post a notification that opens that class. Broadcast sends
 * this intent at once, RegOnceNotification sends it after a delay and RegDailyNotification sends
 * it every day at a given hour. The id serves as both the PendingIntent request code and the
 * notification id.
 */
package com.synonex.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;

public class XNotification {
	static Intent makeIntent(Context context, int id, String title,
			String icon, String message) {
		Intent intent = new Intent(context,
				XNotificationReceiver.class);
		intent.setAction("android.intent.action.XPUSH");
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		intent.putExtra("icon", icon);
		intent.putExtra("message", message);
		// Records the context's runtime class so the receiver can load it with Class.forName and
		// open it from the notification.
		intent.putExtra("class", context.getClass().getName());

		return intent;
	}

	public static void Broadcast(Context context, String title, String icon,
			String message) {
		// Always uses id 1, so it shares a notification slot with any alarm registered under id 1.
		context.sendBroadcast(makeIntent(context, 1, title, icon, message));
	}

	static PendingIntent makePendingIntent(int id, Context context,
			String title, String icon, String message) {
		Intent intent = makeIntent(context, id, title, icon, message);
		// FLAG_UPDATE_CURRENT keeps one PendingIntent per id and refreshes its extras, so
		// registering the same id again replaces the earlier alarm instead of adding another.
		PendingIntent sender = PendingIntent.getBroadcast(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		return sender;
	}

	public static void RegOnceNotification(Context context, int id,
			String title, String icon, String message, int secondsDelay) {
		// A delay of 0 or less schedules nothing.
		if (secondsDelay > 0) {
			PendingIntent sender = makePendingIntent(id, context, title, icon,
					message);
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);

			long currMillis = SystemClock.elapsedRealtime();
			// The 1000L makes the multiply long; a delay of 90 seconds sets the alarm 90000 ms
			// past the current elapsed time, which keeps counting through sleep.
			long tarMillis = currMillis + (secondsDelay * 1000L);
			am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, tarMillis, sender);

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(tarMillis);
		}
	}

	public static void RegDailyNotification(Context context, int id,
			String title, String icon, String message, float fHour) {
		if (fHour > 0.f) {
			int hour = (int) fHour;
			// Fractional hours become minutes: 7.5 gives 7:30 and 7.99 gives 7:59 (59.4 rounded);
			// an hour of 0 or less schedules nothing.
			int min = Math.round((fHour - hour) * 60);

			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, min);
			calendar.set(Calendar.SECOND, 0);

			PendingIntent sender = makePendingIntent(id, context, title, icon,
					message);
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);

			long currentTimeMillis = System.currentTimeMillis();
			long calendarTimeMillis = calendar.getTimeInMillis();
			// A time already past today moves to the same time tomorrow, so the first trigger
			// always lies in the future.
			if (calendarTimeMillis <= currentTimeMillis) {
				calendarTimeMillis += AlarmManager.INTERVAL_DAY;
			}

			// convert wall-clock time to the elapsed-realtime base
			long bootTimeMillis = currentTimeMillis - SystemClock.elapsedRealtime();
			// Subtracting the wall-clock time at boot turns the target into the same instant on
			// the elapsed-realtime base.
			calendarTimeMillis -= bootTimeMillis;

			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, calendarTimeMillis,
					AlarmManager.INTERVAL_DAY, sender);
		}
	}

	public static void CancelAllNotifications(Context context) {
		NotificationManager nManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nManager.cancelAll();
	}

	@SuppressWarnings("deprecation")
	public static void Notify(Context context, Class<?> cls, int id,
			String title, String iconName, String message) {
		Resources res = context.getResources();
		String pkgName = context.getPackageName();
		int iconId = res.getIdentifier(pkgName + ":drawable/" + iconName, null,
				null);

		Intent intent = new Intent(context, cls);
		// Request code 0 with an extra-free intent means notifications for the same cls share one
		// PendingIntent that opens cls.
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification ntf = new NotificationCompat.Builder(context).setSmallIcon(iconId)
				.setContentTitle(title).setContentText(message)
				.setAutoCancel(true).setContentIntent(pIntent)
				.setDefaults(Notification.DEFAULT_ALL).build();

		NotificationManager nManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting with an id that is already shown replaces that notification.
		nManager.notify(id, ntf);

	}
}
