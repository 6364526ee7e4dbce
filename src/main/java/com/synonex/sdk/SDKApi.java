/*
 * Routes a JSON request from the game to the handler held in sdkApi, chosen by the request's
 * "method" field, and returns the handler's string reply.
 */
package com.synonex.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKApi {
	
	/**
	 * Must be assigned before OnGameMessageReturn is called; while it is null every call returns
	 * the default error text.
	 */
	public static ISDKApi sdkApi;
	
	public static String OnGameMessageReturn( Context context, String val)
	{
		Log.d("SDKApi", "OnGameMessageReturn");
		
		String ret = "something wrong";
		if( sdkApi != null )
		{
			Log.d("SDKApi", "OnGameMessageReturn  sdkApi != null");
			try {
				JSONObject jsonObject = new JSONObject( val );
				String method = jsonObject.getString("method");
				if( method.equals("doTakePhoto"))
					ret = sdkApi.doTakePhoto( context, val );
				else if( method.equals("doSubmitData"))
					ret = sdkApi.doSubmitData( context, val );
			} catch (JSONException e) {
				ret = e.toString();
				e.printStackTrace();
			}
		}
		return ret;
	}
}
