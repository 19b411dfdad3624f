// Stand-in for the Facebook SDK's com.facebook.FacebookSdk (called members only).
package com.facebook;

import android.content.Context;

/**
 * Unlike the real SDK, the client token and the three switch setters are ignored.
 */
public final class FacebookSdk {
    private static boolean initialized;
    private static String applicationId;

    private FacebookSdk() {
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void sdkInitialize(Context context) {
        initialized = true;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static void setClientToken(String token) {
    }

    public static void setIsDebugEnabled(boolean enabled) {
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
    }
}
