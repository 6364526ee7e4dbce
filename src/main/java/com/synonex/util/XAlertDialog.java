/*
 * Shows a native alert described by a JSON string and reports the pressed button to the Unity
 * object AppController through OnAlertButtonClick. The JSON must carry title, message, cancel and
 * icon; confirm is optional and adds a second button.
 */
package com.synonex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class XAlertDialog {
	final static String k_title = "title";
	final static String k_message = "message";
	final static String k_cancel = "cancel";
	final static String k_confirm = "confirm";
	final static String k_icon = "icon";

	public static void Alert(final Context context, final String jsonStr) {

		// The context must be an Activity, because the dialog is built on its UI thread; any other
		// context fails this cast.
		Activity activity = (Activity) context;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject(jsonStr);
					Resources res = context.getResources();
					String pkgName = context.getPackageName();
					// Resolves the icon name as a drawable in the app's own package; getIdentifier
					// gives 0 when no such drawable exists.
					int iconId = res.getIdentifier(
							pkgName + ":drawable/" + json.getString(k_icon),
							null, null);

					AlertDialog.Builder dlg = new AlertDialog.Builder(context)
							.setTitle(json.getString(k_title))
							.setMessage(json.getString(k_message))
							.setIcon(iconId);

					// The cancel label goes on the positive button and reports "0"; confirm, if
					// present, goes on the negative button and reports "1".
					dlg.setPositiveButton(json.getString(k_cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									UnityPlayer.UnitySendMessage("AppController",
											"OnAlertButtonClick", "0");
								}
							});

					if (json.has(k_confirm)) {
						dlg.setNegativeButton(json.getString(k_confirm),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										UnityPlayer
												.UnitySendMessage(
														"AppController",
														"OnAlertButtonClick",
														"1");
									}
								});
					}

					dlg.create().show();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

}
