package com.sollero.gg.x.utils;

import android.util.Log;

import com.sollero.gg.logger.LogManager;

/**
 * Debug output through the adapters added to LogManager; silent when none was added.
 */
public class DebugLog {

    public static void d(String msg) {
        LogManager.log(Log.DEBUG, msg);
    }
}
