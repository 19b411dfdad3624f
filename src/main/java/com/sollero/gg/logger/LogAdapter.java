/*
 * Formats each message for logcat and prints it under the config's tag. With showDetails on, the
 * message is prefixed by the thread name and up to depth calling frames, found by walking a new
 * stack trace.
 */
package com.sollero.gg.logger;

import android.util.Log;

/**
 * Writes the messages of {@link LogManager} to logcat as its {@link LogConfig} says.
 */
public class LogAdapter {
    private final LogConfig config;

    public LogAdapter(LogConfig config) {
        this.config = config;
    }

    void log(int priority, String msg) {
        StringBuilder sb = new StringBuilder();
        if (config.showDetails) {
            sb.append("[").append(Thread.currentThread().getName()).append("]");
            int shown = 0;
            // Frames of the logger package and of DebugLog are skipped, so the callers shown are
            // the code that logged. shown counts only the kept frames: depth 1 gives one "<-
            // Class.method:line" entry, and depth 0 or less gives none.
            for (StackTraceElement e : new Throwable().getStackTrace()) {
                String c = e.getClassName();
                if (c.startsWith("com.sollero.gg.logger.") || c.equals("com.sollero.gg.x.utils.DebugLog")) {
                    continue;
                }
                if (shown++ >= config.depth) {
                    break;
                }
                sb.append(" <- ").append(c.substring(c.lastIndexOf('.') + 1)).append('.')
                        .append(e.getMethodName()).append(':').append(e.getLineNumber());
            }
            sb.append('\n');
        }
        sb.append(msg);
        Log.println(priority, config.tag, sb.toString());
    }
}
