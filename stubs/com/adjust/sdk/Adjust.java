// Stand-in for the Adjust attribution SDK (com.adjust.sdk:adjust-android, served only as an AAR):
// keeps the config and the tracked events in memory instead of sending them to Adjust.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Adjust {
    private static final List<AdjustEvent> trackedEvents = Collections.synchronizedList(new ArrayList<>());
    private static AdjustConfig config;

    private Adjust() {
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    /** Events are kept only after onCreate, as the real SDK drops them before it starts. */
    public static void trackEvent(AdjustEvent event) {
        if (config != null && event != null) {
            trackedEvents.add(event);
        }
    }

    /** The config given to onCreate, or null before it. */
    public static AdjustConfig getConfig() {
        return config;
    }

    /** A copy of the events tracked so far, oldest first. */
    public static List<AdjustEvent> getTrackedEvents() {
        synchronized (trackedEvents) {
            return new ArrayList<>(trackedEvents);
        }
    }
}
