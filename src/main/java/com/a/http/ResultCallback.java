/*
 * Receives start and completion events from BaseHttpTask on the UI thread.
 */
package com.a.http;

import org.json.JSONObject;

public interface ResultCallback {
    void onStart();

    void onResult(int status, String message, JSONObject data);
}
