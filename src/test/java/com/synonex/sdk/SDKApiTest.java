/*
 * Checks how SDKApi.OnGameMessageReturn routes a JSON request by its "method" field to the static
 * ISDKApi handler. Each known method returns the handler's answer for the whole request string. A
 * null handler or an unknown method yields "something wrong", and a missing field or unparsable
 * JSON yields the exception's text. Each test sets SDKApi.sdkApi itself because the field is
 * static and outlives a test.
 */
package com.synonex.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SDKApiTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final ISDKApi handler = new ISDKApi() {
		@Override
		public String doTakePhoto(Context context, String val) {
			return "photo " + val;
		}

		@Override
		public String doSubmitData(Context context, String val) {
			return "data " + val;
		}
	};

	@Test
	public void routesEachMethodWithTheWholeRequest() {
		SDKApi.sdkApi = handler;
		assertEquals("photo {\"method\":\"doTakePhoto\",\"q\":1}", SDKApi.OnGameMessageReturn(context, "{\"method\":\"doTakePhoto\",\"q\":1}"));
		assertEquals("data {\"method\":\"doSubmitData\"}", SDKApi.OnGameMessageReturn(context, "{\"method\":\"doSubmitData\"}"));
	}

	@Test
	public void answersSomethingWrongWithoutAHandlerOrForAnotherMethod() {
		// With no handler even a known method falls to the "something wrong" answer.
		SDKApi.sdkApi = null;
		assertEquals("something wrong", SDKApi.OnGameMessageReturn(context, "{\"method\":\"doTakePhoto\"}"));
		SDKApi.sdkApi = handler;
		assertEquals("something wrong", SDKApi.OnGameMessageReturn(context, "{\"method\":\"doUpload\"}"));
	}

	@Test
	public void answersTheExceptionTextForNoMethodOrBadJson() {
		SDKApi.sdkApi = handler;
		// The caught JSONException's toString is returned, class name included, so these strings
		// change if org.json's messages change.
		assertEquals("org.json.JSONException: No value for method", SDKApi.OnGameMessageReturn(context, "{}"));
		assertEquals("org.json.JSONException: Value photo of type java.lang.String cannot be converted to JSONObject", SDKApi.OnGameMessageReturn(context, "photo"));
	}
}
