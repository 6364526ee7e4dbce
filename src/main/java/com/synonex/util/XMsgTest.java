/*
 * Fixed test replies: GetSomething maps codes 1 to 3 to "One", "Two" and "Three" and any other
 * code to "Zero"; GetPhoto and GetGPS return constant strings.
 */
package com.synonex.util;

import android.content.Context;

public class XMsgTest {
	
	public final static int PHOTOHRAPH = 1;
	public final static int PHOTOZOOM = 2;
	public final static int PHOTORESOULT = 3;
	
	public static String GetSomething(Context context, int code) {
		switch (code) {
		case PHOTOHRAPH:
			return "One";
		case PHOTOZOOM:
			return "Two";
		case PHOTORESOULT:
			return "Three";
		default:
			return "Zero";
		}
	}

	public static String GetPhoto(Context context) {
		return "";
	}

	public static String GetGPS(Context context) {
		return "GetGPS";
	}
}
