/*
 * Contract for the two actions SDKApi dispatches; each receives the raw JSON request.
 */
package com.synonex.sdk;

import android.content.Context;

public interface ISDKApi {
    public String doTakePhoto(Context context, String val);
    public String doSubmitData(Context context, String val);
}
