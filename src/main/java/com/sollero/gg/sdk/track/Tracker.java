/*
 * Static entry point that hands the server address directly to TrackSender.start.
 */
package com.sollero.gg.sdk.track;

/**
 * 追点接口
 */

public class Tracker {

    public static void track(String serverAddress) {
        TrackSender.start(serverAddress);
    }
}
