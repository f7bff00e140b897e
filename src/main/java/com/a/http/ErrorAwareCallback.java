/*
 * Lifecycle callback with start, error and result hooks; it is not a subtype of ResultCallback.
 */
package com.a.http;

import org.json.JSONObject;

public interface ErrorAwareCallback {
    public void onStart();

    public void onError(int errCode, String msg);

    public void onResult(int opCode, String msg, JSONObject data);
}
