package com.sollero.gg.logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands debug messages to the added adapters; with none added, nothing is written.
 */
public class LogManager {
    private static final List<LogAdapter> ADAPTERS = new CopyOnWriteArrayList<>();

    public static void addAdapter(LogAdapter adapter) {
        ADAPTERS.add(adapter);
    }

    public static void log(int priority, String msg) {
        for (LogAdapter adapter : ADAPTERS) {
            adapter.log(priority, String.valueOf(msg));
        }
    }
}
