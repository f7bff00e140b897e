// Stand-in for the Umeng analytics SDK (no registry serves it). It sends and records nothing
// outside the app; it only writes the event and page names to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static class UMAnalyticsConfig {
        public UMAnalyticsConfig(Context context, String appKey, String channel) {
        }
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    /**
     * Ignores params and logs only the event id; Umeng's agent records the map with the event.
     */
    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onPageStart(String name) {
        Log.d(TAG, "page start " + name);
    }

    public static void onPageEnd(String name) {
        Log.d(TAG, "page end " + name);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
