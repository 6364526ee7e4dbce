/*
 * Turns an alarm broadcast back into a notification. It reads the extras written by
 * XNotification.makeIntent, loads the recorded class and posts the notification only when the app
 * is not in the foreground.
 */
package com.synonex.util;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

public class XNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// An intent without an id extra falls back to 1, the same id that Broadcast uses.
		int id = intent.getIntExtra("id", 1);
		String className = intent.getStringExtra("class");
		String title = intent.getStringExtra("title");
		String iconName = intent.getStringExtra("icon");
		String message = intent.getStringExtra("message");
		
		try {
			Class<?> cls = Class.forName(className);
			// While the user is inside the app, the broadcast is dropped with no notification.
			if (!isRunningForeground(context,cls)) {
				XNotification.Notify(context, cls, id, title, iconName, message);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Compares the package of the top task's activity with the app's package.
	 */
	static boolean isRunningForeground(Context context, Class<?> cls) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single most recent task is requested; an empty result counts as not in the
        // foreground.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks.isEmpty()) {
            return false;
        }
        ComponentName cn = tasks.get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        // The top activity's package must match this app's package exactly; an empty package name
        // counts as not in the foreground.
        if (!TextUtils.isEmpty(currentPackageName)  && currentPackageName.equals(context.getPackageName())) {
            return true;
        }
        return false;
	}
}
