/*
 * Static front for the analytics agent that keeps no state. Each method forwards one call:
 * recording an event with or without a parameter map, marking the start or end of a named page, or
 * resuming or pausing the session for a Context.
 */
package app.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class StatsAgent {

    public static void recordEvent(Context context, String eventId) {
        recordEventCount(context, eventId, 1);
    }

    // the counter is not passed on to the analytics agent
    public static void recordEventCount(Context context, String eventId, int counter) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * Unlike recordEvent, this sends the parameter map to the agent along with the event id.
     */
    public static void recordEventWithParams(Context context, String eventId, HashMap<String, String> params) {
        MobclickAgent.onEvent(context, eventId, params);
    }

    public static void pageStart(String name) {
        MobclickAgent.onPageStart(name);
    }

    public static void pageEnd(String name) {
        MobclickAgent.onPageEnd(name);
    }

    public static void resumeSession(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void pauseSession(Context context) {
        MobclickAgent.onPause(context);
    }
}
