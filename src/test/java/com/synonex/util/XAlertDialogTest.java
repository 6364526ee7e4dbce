/*
 * Checks that XAlertDialog.Alert builds an AlertDialog from JSON and reports button clicks to
 * Unity. The "cancel" text goes on the positive button, which sends 0, and "confirm" on the
 * negative one, which sends 1. Without "confirm" only one button is visible, and without "cancel"
 * no dialog is shown at all. Unity messages are read back from the log tag "Unity".
 */
package com.synonex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XAlertDialogTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Clicks, idles the main looper so the click callback runs, then returns the newest Unity log
	 * line, so earlier clicks in the same test do not interfere.
	 */
	private String click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Unity");
		return sent.get(sent.size() - 1).msg;
	}

	@Test
	public void showsTheDialogAndSendsEachButtonToUnity() {
		XAlertDialog.Alert(activity, "{\"title\":\"Quit?\",\"message\":\"Leave now?\",\"icon\":\"app_icon\",\"cancel\":\"Stay\",\"confirm\":\"Leave\"}");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit?", shadowOf(dialog).getTitle().toString());
		assertEquals("Leave now?", shadowOf(dialog).getMessage().toString());
		assertEquals("Stay", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Leave", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		assertEquals("AppController.OnAlertButtonClick(0)", click(dialog, AlertDialog.BUTTON_POSITIVE));
		assertEquals("AppController.OnAlertButtonClick(1)", click(dialog, AlertDialog.BUTTON_NEGATIVE));
	}

	@Test
	public void showsOneButtonWithoutConfirmAndNothingWithoutARequiredField() {
		// "confirm" is absent here, so the negative button exists but is GONE.
		XAlertDialog.Alert(activity, "{\"title\":\"T\",\"message\":\"M\",\"icon\":\"app_icon\",\"cancel\":\"OK\"}");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

		// Clears the remembered dialog so the null check below proves the second call showed
		// nothing, rather than finding the first dialog.
		ShadowAlertDialog.reset();
		XAlertDialog.Alert(activity, "{\"title\":\"T\",\"message\":\"M\",\"icon\":\"app_icon\",\"confirm\":\"Yes\"}");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
