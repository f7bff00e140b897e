/*
 * Tracks a countdown per key by recording when each duration, in seconds, was set, and works out
 * what is left from the wall clock on each read.
 */
package com.app.data;

import java.util.HashMap;

public class ExpiryCache {

    private static ExpiryCache instance = new ExpiryCache();

    private HashMap<String, Long> timestamps;

    private HashMap<String, Long> durations;

    private ExpiryCache() {
        timestamps = new HashMap<String, Long>();
        durations = new HashMap<String, Long>();
    }

    public static ExpiryCache getInstance() {
        return instance;
    }

    /**
     * Calling again for a key restarts its countdown from now.
     */
    public void setDuration(String key, long durationSeconds) {
        long timestamp = System.currentTimeMillis();
        if (timestamps == null) {
            timestamps = new HashMap<String, Long>();
        }
        if (durations == null) {
            durations = new HashMap<String, Long>();
        }
        timestamps.put(key, timestamp);
        durations.put(key, durationSeconds);
    }

    /**
     * Unknown keys give 0. Elapsed time is cut to whole seconds: a 60-second duration read 12.5
     * seconds later gives 60 − 12 = 48, and once time runs out the result stays at 0.
     */
    public long getRemainingSeconds(String key) {
        if (timestamps == null || durations == null || !timestamps.containsKey(key) || !durations.containsKey(key)) {
            return 0;
        }

        long timestamp = timestamps.get(key);
        long durationSeconds = durations.get(key);
        long current = System.currentTimeMillis();
        long elapsed = (current - timestamp) / 1000;
        long remaining = durationSeconds - elapsed;

        return remaining < 0 ? 0 : remaining;
    }
}
